/*
 * Binds a list of form fields, each a FaceProjectCompleteInfoResponseRequired, to a RecyclerView
 * using eleven view types served by nine holder classes: header, single-line edit, select, cascade
 * pair, photo, select-plus-edit, radio group, multi-line edit and time cascade. getItemType maps
 * each item's flag to a view type. createItemViewHolder inflates a layout and wraps it in a holder
 * class, and bindItem dispatches on that class to set up ClearEditText widgets, input filters and
 * listeners. Apart from the radio group, which rewrites valueId and show flags in place, rows do
 * not write input into items; they report it to the one OnItemFixListener, as onFieldClicked for
 * clicks, typed text and clears and as onItemChanged after a change. State shared across rows
 * includes the data list, certificateFlag, one emoji filter, and watchers kept in view tags so
 * that a recycled row drops the watcher from its previous bind.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.text.DecimalInputFilter
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.text.NoSpaceInputFilter

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * certificateFlag is read only by edit rows whose id is "4" or "1". When it equals 1 those rows
 * get tipsVisibility 0, and any other value gives 2. The list is handed to BaseFooterAdapter and
 * read back through datas.
 */
class FaceProjectCompleteInfoAdapter(
    context: CommonBaseActivity,
    datas: MutableList<FaceProjectCompleteInfoResponseRequired>,
    private val certificateFlag: Int
) : BaseFooterAdapter<FaceProjectCompleteInfoResponseRequired>(context, datas, false) {

    /**
     * Kept as the activity type so that the input filters and resource lookups in bindItem receive
     * this activity as their context.
     */
    private val mContext: CommonBaseActivity = context
    /**
     * One EmojiInputFilter instance is placed in every row's filter array. The length and no-space
     * filters are built fresh on each bind.
     */
    private val emojiFilter = EmojiInputFilter(context)

    /**
     * Nested click listeners read this through mOuter at click time, and so do the anonymous
     * watchers in bindItem. ItemTextWatcher and ItemClearListener copy the value it holds when the
     * row is bound, so a listener set later reaches those two only after the row is bound again.
     */
    private var onItemFixListener: OnItemFixListener? = null
    var currentPosition = -1

    /**
     * View type codes. Each one equals the item flag that selects it in getItemType, so flag 4
     * gives VIEW_TYPE_CASCADE. The click listeners pass the same numbers as the type argument of
     * onFieldClicked: 4 for cascade, 5 for photo, 6 for select-edit and 10 for time cascade.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_EDIT = 1
        const val VIEW_TYPE_SELECT = 2
        const val VIEW_TYPE_SELECT_DEFAULT = 3
        const val VIEW_TYPE_CASCADE = 4
        const val VIEW_TYPE_PHOTO = 5
        const val VIEW_TYPE_SELECT_EDIT = 6
        const val VIEW_TYPE_SELECT_EXTRA = 7
        const val VIEW_TYPE_RADIO_GROUP = 8
        const val VIEW_TYPE_MULTI_TEXT = 9
        const val VIEW_TYPE_TIME_CASCADE = 10
    }

    /**
     * Set this before rows are bound. Edit, multi-line and select-edit rows copy the listener into
     * their watchers and clear listeners at bind time.
     */
    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    /**
     * Removes the watcher that attachTextWatcher stored in the view's tag under key, then clears
     * the tag. A null view or an empty tag makes this a no-op. Keys are ClearEditText resource
     * ids, which meets View.setTag's rule that keyed tags use resource ids.
     */
    private fun detachTextWatcher(view: TextView?, key: Int) {
        (view?.getTag(key) as? TextWatcher)?.let { view?.removeTextChangedListener(it) }
        view?.setTag(key, null)
    }

    /**
     * Keeps at most one adapter watcher per view and key. The previous watcher is removed first,
     * so a recycled row stops reporting changes with the item and position of an earlier bind.
     */
    private fun attachTextWatcher(view: TextView?, key: Int, watcher: TextWatcher) {
        detachTextWatcher(view, key)
        view?.setTag(key, watcher)
        view?.addTextChangedListener(watcher)
    }

    /**
     * Subtracts the header count to index into datas. With no data, the base class picks the type.
     * Flags outside 0 to 10 fall back to VIEW_TYPE_SELECT_DEFAULT, so an unknown field still
     * renders as a select row. Example: with one header row and flag 6 at datas[2], position 3
     * gives VIEW_TYPE_SELECT_EDIT.
     */
    override fun getItemType(position: Int): Int {
        val taskPosition = position - getHeaderCount()
        //没有数据时交给基类处理
        if (datas.isNullOrEmpty()) {
            return super.getItemType(position)
        }
        return when (datas!![taskPosition].flag) {
            0 -> VIEW_TYPE_HEADER
            1 -> VIEW_TYPE_EDIT
            2 -> VIEW_TYPE_SELECT
            3 -> VIEW_TYPE_SELECT_DEFAULT
            4 -> VIEW_TYPE_CASCADE
            5 -> VIEW_TYPE_PHOTO
            6 -> VIEW_TYPE_SELECT_EDIT
            7 -> VIEW_TYPE_SELECT_EXTRA
            8 -> VIEW_TYPE_RADIO_GROUP
            9 -> VIEW_TYPE_MULTI_TEXT
            10 -> VIEW_TYPE_TIME_CASCADE
            else -> VIEW_TYPE_SELECT_DEFAULT
        }
    }

    /**
     * The holder class, not the view type, decides how bindItem fills a row. The three select
     * types share CompleteInfoSelectViewHolder and one layout. Cascade and time cascade inflate
     * the same layout but get different holder classes, so they bind differently. Unknown types
     * get a select holder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> CompleteInfoItemHeaderViewHolder(
                inflater.inflate(R.layout.item_header_complete_info, parent, false)
            )
            VIEW_TYPE_EDIT -> CompleteInfoEditViewHolder(
                inflater.inflate(R.layout.item_edit_complete_info, parent, false)
            )
            VIEW_TYPE_SELECT, VIEW_TYPE_SELECT_DEFAULT, VIEW_TYPE_SELECT_EXTRA -> CompleteInfoSelectViewHolder(
                inflater.inflate(R.layout.item_select_complete_info, parent, false)
            )
            VIEW_TYPE_CASCADE -> CompleteInfoCascadeViewHolder(
                inflater.inflate(R.layout.item_cascade_complete_info, parent, false)
            )
            VIEW_TYPE_PHOTO -> CompleteInfoPhotoViewHolder(
                inflater.inflate(R.layout.item_photo_complete_info, parent, false)
            )
            VIEW_TYPE_SELECT_EDIT -> CompleteInfoSelectEditViewHolder(
                inflater.inflate(R.layout.item_select_edit_complete_info, parent, false)
            )
            VIEW_TYPE_RADIO_GROUP -> CompleteInfoRadioGroupViewHolder(
                inflater.inflate(R.layout.item_radio_group, parent, false)
            )
            VIEW_TYPE_MULTI_TEXT -> CompleteInfoMultiTextViewHolder(
                inflater.inflate(R.layout.item_multi_text_complete_info, parent, false)
            )
            VIEW_TYPE_TIME_CASCADE -> CompleteInfoTimeCascadeViewHolder(
                inflater.inflate(R.layout.item_cascade_complete_info, parent, false)
            )
            else -> CompleteInfoSelectViewHolder(
                inflater.inflate(R.layout.item_select_complete_info, parent, false)
            )
        }
    }

    /**
     * Dispatches on the holder class and looks up child views by id on itemView each time. Holders
     * are recycled, so each branch sets its widget state on every bind rather than relying on the
     * layout defaults. Rows with showFlag 2 hide their widgets and return early. Because apply is
     * inline, that return exits bindItem itself, and nothing after the check runs for a hidden
     * row.
     */
    override fun bindItem(
        item: FaceProjectCompleteInfoResponseRequired?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // This is the item's editable state, not item.flag. A null item or a null editable counts
        // as read-only. It controls arrows, editability and whether a blank value shows as empty
        // or as --.
        val flag = item?.editable ?: false
        when (holder) {
            is CompleteInfoItemHeaderViewHolder -> {
                // Header rows show only the item's showName.
                holder.itemView.findViewById<TextView>(R.id.tvHeaderName).setText(item?.showName)
            }
            is CompleteInfoEditViewHolder -> {

                // Single-line edit row. Watchers, filters, hint and tips are all chosen per item
                // on each bind.
                holder.itemView.apply {

                    // Only the ClearEditText is hidden. The return then leaves bindItem, so the
                    // hidden field keeps whatever text and listeners an earlier bind gave it.
                    if (item?.showFlag == 2) {
                        findViewById<ClearEditText>(R.id.cetEdit).setVisibility(View.GONE)
                        return
                    } else {
                        findViewById<ClearEditText>(R.id.cetEdit).setVisibility(View.VISIBLE)
                    }
                    // A new watcher and clear listener are built on every bind. Each captures this
                    // item, position, list and the current listener. The watcher is added to the
                    // field only while it has focus, as set up further down.
                    val itemTextWatcher = ItemTextWatcher(
                        item,
                        this.findViewById(R.id.cetEdit),
                        position,
                        datas,
                        onItemFixListener
                    )
                    val itemClearListener = ItemClearListener(
                        item,
                        this.findViewById(R.id.cetEdit),
                        position,
                        datas,
                        onItemFixListener
                    )

                    // The field's key label is the item's showName.
                    findViewById<ClearEditText>(R.id.cetEdit).showKey = item?.showName

                    // Editability follows the item's editable state. This row never shows an
                    // arrow.
                    findViewById<ClearEditText>(R.id.cetEdit).editable = flag
                    findViewById<ClearEditText>(R.id.cetEdit).arrowVisiable = false

                    // Required fields end with tagVisibility 0, and optional fields end with 1.
                    findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 0
                    if (item?.mustEdit == true) {
                        findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 0
                    } else {
                        findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 1
                    }
                    // These are defaults that the id branches below may override: tipsVisibility
                    // 2, plain text input and the 请输入 hint. Setting them first means a recycled
                    // holder does not keep a numeric keyboard, tips or a range hint from a row
                    // bound earlier.
                    findViewById<ClearEditText>(R.id.cetEdit).tipsVisibility = 2

                    findViewById<ClearEditText>(R.id.cetEdit).etValue?.inputType =
                        InputType.TYPE_CLASS_TEXT
                    findViewById<ClearEditText>(R.id.cetEdit).hintText = "请输入"


                    //按字段id设置输入过滤和最大长度
                    when (item?.id) {
                        "25" -> {
                            // Specific ids get fixed character caps: "25" gets 20, "17" gets 50,
                            // "11" gets 15, "4" gets 30 and "1" gets 15. Each also gets the emoji
                            // and no-space filters. Every branch of this when assigns a new
                            // filters array, so no filter from a previous item survives.
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                arrayOf(
                                    emojiFilter,
                                    MaxLengthInputFilter(mContext, 20),
                                    NoSpaceInputFilter(mContext)
                                )
                        }
                        "17" -> {
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                arrayOf(
                                    emojiFilter,
                                    MaxLengthInputFilter(mContext, 50),
                                    NoSpaceInputFilter(mContext)
                                )
                        }
                        "11" -> {
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                arrayOf(
                                    emojiFilter,
                                    MaxLengthInputFilter(mContext, 15),
                                    NoSpaceInputFilter(mContext)
                                )
                        }
                        "4" -> {
                            // For ids "4" and "1" only, certificateFlag 1 switches tipsVisibility
                            // to 0. Any other value keeps the default of 2.
                            if (certificateFlag == 1) {
                                findViewById<ClearEditText>(R.id.cetEdit).tipsVisibility = 0
                            } else {
                                findViewById<ClearEditText>(R.id.cetEdit).tipsVisibility = 2
                            }
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                arrayOf(
                                    emojiFilter,
                                    MaxLengthInputFilter(mContext, 30),
                                    NoSpaceInputFilter(mContext)
                                )
                        }
                        "1" -> {
                            if (certificateFlag == 1) {
                                findViewById<ClearEditText>(R.id.cetEdit).tipsVisibility = 0
                            } else {
                                findViewById<ClearEditText>(R.id.cetEdit).tipsVisibility = 2
                            }
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                arrayOf(
                                    emojiFilter,
                                    MaxLengthInputFilter(mContext, 15),
                                    NoSpaceInputFilter(mContext)
                                )
                        }
                        else -> {
                            //数字类型的输入框
                            if (item?.dictType == 5) {
                                //只能输入数字
                                val minLength = item?.minValue?.toInt()
                                // dictFormat feeds DecimalInputFilter and the hint's decimal
                                // count, and defaults to 0. dictLength becomes the character cap,
                                // falling back to 999999999 when absent.
                                val dotPosition = item?.dictFormat ?: 0
                                val maxLength = item?.dictLength ?: 999999999
                                // A decimal number keyboard replaces the text default set above.
                                // DecimalInputFilter is last in the array, after the emoji, length
                                // and no-space filters.
                                findViewById<ClearEditText>(R.id.cetEdit).etValue?.inputType =
                                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                    arrayOf(
                                        emojiFilter,
                                        MaxLengthInputFilter(mContext, maxLength),
                                        NoSpaceInputFilter(mContext),
                                        DecimalInputFilter(dotPosition)
                                    )
                                // The hint shows minValue to dictLength, and adds the decimal
                                // count only when dictFormat is not 0. Example: dictLength 100 and
                                // dictFormat 2 give the minValue text followed by 至100，最多2位小数.
                                // With dictFormat 0 or null, the text ends at 至100.
                                if (dotPosition == 0) {
                                    findViewById<ClearEditText>(R.id.cetEdit).hintText =
                                        "${item?.minValue}至${item?.dictLength}"
                                } else {
                                    findViewById<ClearEditText>(R.id.cetEdit).hintText =
                                        "${item?.minValue}至${item?.dictLength}，最多${item?.dictFormat}位小数"
                                }
                            } else {
                                // Other text fields are capped at dictLength when the item has
                                // one, otherwise at 100 characters.
                                if (item?.dictLength != null) {
                                    findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                        arrayOf(
                                            emojiFilter,
                                            MaxLengthInputFilter(mContext, item?.dictLength ?: 1),
                                            NoSpaceInputFilter(mContext)
                                        )
                                } else {
                                    findViewById<ClearEditText>(R.id.cetEdit).etValue?.filters =
                                        arrayOf(
                                            emojiFilter,
                                            MaxLengthInputFilter(mContext, 100),
                                            NoSpaceInputFilter(mContext)
                                        )
                                }
                            }
                        }

                    }
                    // A blank value shows as empty when editable, so the user can type, and as --
                    // when read-only. Example: value "" shows "" when editable and "--" when not.
                    // Value "abc" shows "abc" either way.
                    val editShowText =
                        if (item?.value.isNullOrBlank()) (if (flag) "" else "--") else item?.value

                    findViewById<ClearEditText>(R.id.cetEdit).showText = editShowText

                    // Tapping the clear icon goes to ItemClearListener, which empties the field
                    // and reports it.
                    findViewById<ClearEditText>(R.id.cetEdit).clearTextListener = itemClearListener
                    // The watcher is added on focus gain and removed on focus loss. Only text
                    // changes made while the field holds focus reach ItemTextWatcher.
                    findViewById<ClearEditText>(R.id.cetEdit).etValue?.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.addTextChangedListener(
                                itemTextWatcher
                            )
                        } else {
                            findViewById<ClearEditText>(R.id.cetEdit).etValue?.removeTextChangedListener(
                                itemTextWatcher
                            )
                        }
                    }

                }
            }
            is CompleteInfoSelectViewHolder -> {
                // Select row, used for the select, select-default and select-extra types and for
                // unknown flags.
                holder.itemView.apply {

                    // The required marker is set before the showFlag check, so it still updates on
                    // a hidden row.
                    if (item?.mustEdit == true) {
                        findViewById<TextView>(R.id.tvClearTag).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tvClearTag).setVisibility(View.INVISIBLE)
                    }

                    // Hides only the select field, then returns from bindItem, so no click
                    // listener or watcher is set up for this bind.
                    if (item?.showFlag == 2) {
                        findViewById<ClearEditText>(R.id.cetSelect).setVisibility(View.GONE)
                        return
                    } else {
                        findViewById<ClearEditText>(R.id.cetSelect).setVisibility(View.VISIBLE)
                    }

                    // The arrow appears only on editable rows.
                    if (flag) {
                        findViewById<ClearEditText>(R.id.cetSelect).arrowVisiable = true
                    } else {
                        findViewById<ClearEditText>(R.id.cetSelect).arrowVisiable = false
                    }

                    // Required selects end with tagVisibility 0 and optional ones with 1.
                    findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 0
                    if (item?.mustEdit == true) {
                        findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 0
                    } else {
                        findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 1
                    }

                    if (!item?.secondValue.isNullOrBlank()) {
                    }
                    // The old watcher is detached before showText is written, and the new one is
                    // attached afterwards. Any text change caused by binding is therefore not
                    // reported as a selection.
                    detachTextWatcher(findViewById<ClearEditText>(R.id.cetSelect).tvText, R.id.cetSelect)
                    // Blank values show empty when editable and -- when read-only, as in edit
                    // rows.
                    val selectShowText =
                        if (item?.value.isNullOrBlank()) (if (flag) "" else "--") else item?.value
                    findViewById<ClearEditText>(R.id.cetSelect).showText = selectShowText

                    findViewById<ClearEditText>(R.id.cetSelect).showKey = item?.showName

                    // Ids "1" and "4" get tipsVisibility 0 here whatever certificateFlag is,
                    // unlike edit rows. All other ids get 2.
                    when (item?.id) {
                        "1", "4" -> {
                            //显示提示信息
                            findViewById<ClearEditText>(R.id.cetSelect).tipsVisibility = 0
                        }
                        else -> {
                            findViewById<ClearEditText>(R.id.cetSelect).tipsVisibility = 2
                        }
                    }
                    // Clicks are limited to one accepted click per 800 ms on this field. Each
                    // accepted click reports the row through onFieldClicked with null content.
                    findViewById<ClearEditText>(R.id.cetSelect).setOnClickListener(
                        SelectClickListener(
                            findViewById<ClearEditText>(R.id.cetSelect),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                    // The chosen value is expected as a text change on tvText. Each change reports
                    // onItemChanged with the item and position from this bind. Only
                    // afterTextChanged does any work.
                    attachTextWatcher(findViewById<ClearEditText>(R.id.cetSelect).tvText, R.id.cetSelect, object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(item, position, datas)
                        }
                    })
                }
            }
            is CompleteInfoCascadeViewHolder -> {
                // Cascade row: two linked selects, with the label on the first.
                holder.itemView.apply {

                    // Both selects are hidden and bindItem returns, leaving their listeners as the
                    // last bind set them.
                    if (item?.showFlag == 2) {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setVisibility(View.GONE)
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(View.GONE)
                        return
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setVisibility(View.VISIBLE)
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(
                            View.VISIBLE
                        )
                    }

                    // Only the first select carries the item's showName as its key.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).showKey = item?.showName

                    // The second select is made invisible while the first value is blank. The
                    // secondShowFlag check at the end of this branch runs later and decides its
                    // final visibility.
                    if (item?.firstValue.isNullOrBlank()
                    ) {
                        //全部为空,先展示控件，但是二级控件不展示
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(View.INVISIBLE)
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(
                            View.VISIBLE
                        )
                    }

                    // The second select always ends with tagVisibility 1. The first follows
                    // mustEdit, with 0 when required and 1 otherwise.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 0
                    findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tagVisibility = 1

                    if (item?.mustEdit == true) {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 0
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 1
                    }

                    // Both old watchers are removed before values are written, so the writes below
                    // are not reported as user changes.
                    detachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, R.id.cetCascadeFirstSelect)
                    detachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, R.id.cetCascadeSecondSelect)
                    // Each half uses the blank rule: empty when editable and -- when read-only,
                    // for firstValue and secondValue separately.
                    val cascadeFirstShowText = if (item?.firstValue.isNullOrBlank()) (if (flag) "" else "--") else item?.firstValue
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).showText = cascadeFirstShowText
                  val cascadeSecondShowText = if (item?.secondValue.isNullOrBlank()) (if (flag) "" else "--") else item?.secondValue

                    findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).showText = cascadeSecondShowText
                    // Both arrows follow the editable state together.
                    if (flag) {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).arrowVisiable = true
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).arrowVisiable = true
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).arrowVisiable = false
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).arrowVisiable = false
                    }
                    // Both selects report type 4 to onFieldClicked. The listener tells first from
                    // second by the view passed in.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setOnClickListener(
                        CascadeFirstClickListener(
                            findViewById<ClearEditText>(R.id.cetCascadeFirstSelect),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                    findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setOnClickListener(
                        CascadeSecondClickListener(
                            findViewById<ClearEditText>(R.id.cetCascadeSecondSelect),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                    // A watcher on each half reports onItemChanged for this item and position
                    // whenever that half's text changes.
                    attachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, R.id.cetCascadeFirstSelect, object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(item, position, datas)
                        }

                    })

                    attachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, R.id.cetCascadeSecondSelect, object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(item, position, datas)
                        }

                    })

                    // This check has the final word on the second select. secondShowFlag 1 shows
                    // it, and anything else makes it GONE. The radio group row sets this flag to 1
                    // or 2 on items whose type is 2000.
                    val secondFlag = item?.secondShowFlag == 1
                    if (secondFlag) {
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(View.GONE)
                    }

                }
            }
            is CompleteInfoPhotoViewHolder -> {
                // Photo row: a label, a condition text, a preview sized by id, and a clickable
                // frame.
                holder.itemView.apply {

                    findViewById<TextView>(R.id.tvPhotoLab).setText(item?.showName)

                    // Ids "8" and "19" format photo_condition_2 with their own two numbers and get
                    // their own preview size. All other ids use photo_condition with the dp_89 by
                    // dp_134 dimensions.
                    if (item?.id == "8") {
                        findViewById<TextView>(R.id.tvPhotoCondition).setText(
                            String.format(
                                mContext.resources.getString(R.string.photo_condition_2),
                                295,
                                413
                            )
                        )
                        // Width and height are written into the preview's existing layout params
                        // on every bind, so a recycled photo row takes the size for its own id.
                        val params = findViewById<ImageView>(R.id.ivPhoto).layoutParams
                        params.width = mContext.resources.getDimensionPixelSize(R.dimen.dp_96)
                        params.height = mContext.resources.getDimensionPixelSize(R.dimen.dp_134)
                    } else if (item?.id == "19") {
                        findViewById<TextView>(R.id.tvPhotoCondition).setText(
                            String.format(
                                mContext.resources.getString(R.string.photo_condition_2),
                                413,
                                626
                            )
                        )
                        val params = findViewById<ImageView>(R.id.ivPhoto).layoutParams
                        params.width = mContext.resources.getDimensionPixelSize(R.dimen.dp_100)
                        params.height = mContext.resources.getDimensionPixelSize(R.dimen.dp_150)
                    } else {
                        findViewById<TextView>(R.id.tvPhotoCondition).setText(
                            mContext.resources.getString(R.string.photo_condition)
                        )
                        val params = findViewById<ImageView>(R.id.ivPhoto).layoutParams
                        params.width = mContext.resources.getDimensionPixelSize(R.dimen.dp_89)
                        params.height = mContext.resources.getDimensionPixelSize(R.dimen.dp_134)
                    }

                    findViewById<TextView>(R.id.tvPhotoTag).setVisibility(View.VISIBLE)
                    // The required marker shows only when mustEdit is true, and is otherwise
                    // INVISIBLE so it keeps its space.
                    if (item?.mustEdit == true) {
                        findViewById<TextView>(R.id.tvPhotoTag).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tvPhotoTag).setVisibility(View.INVISIBLE)
                    }
                    // A blank value shows the add-photo placeholder with the add icon visible.
                    // Otherwise value is passed to ImageLoader.loadImageFromStorage as the image
                    // to load, and the add icon is hidden.
                    if (item?.value.isNullOrBlank()) {
                        ImageLoader.getInstance().loadResource(
                            mContext, R.drawable.bg_add_photo_f8f8f8,
                            findViewById<ImageView>(R.id.ivPhoto)
                        )
                        findViewById<ImageView>(R.id.ivAddPhoto).setVisibility(View.VISIBLE)
                    } else {
                        ImageLoader.getInstance().loadImageFromStorage(
                            mContext, item?.value,
                            findViewById<ImageView>(R.id.ivPhoto), 10
                        )
                        findViewById<ImageView>(R.id.ivAddPhoto).setVisibility(View.GONE)
                    }
                    // Tapping the frame reports type 5 through PhotoClickListener, throttled to
                    // 800 ms.
                    findViewById<FrameLayout>(R.id.flPhoto).setOnClickListener(
                        PhotoClickListener(
                            findViewById<FrameLayout>(R.id.flPhoto),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                }
            }
            is CompleteInfoSelectEditViewHolder -> {
                // Select-plus-edit row: a first field opened by tapping and a second field typed
                // into, sharing one label.
                holder.itemView.apply {
                    // The whole row container is hidden, unlike edit rows, which hide only the
                    // field.
                    if (item?.showFlag == 2) {
                        findViewById<ConstraintLayout>(R.id.clSelectEditCompleteInfo).setVisibility(
                            View.GONE
                        )
                        return
                    } else {
                        findViewById<ConstraintLayout>(R.id.clSelectEditCompleteInfo).setVisibility(
                           View.VISIBLE
                        )
                    }
                    // The watcher and clear listener belong to the second, typed field. The first
                    // field reports through its own tag-stored watcher.
                    val itemTextWatcher = ItemTextWatcher(
                        item,
                        this.findViewById(R.id.cetSelectEditSecondEdit),
                        position,
                        datas,
                        onItemFixListener
                    )
                    val itemClearListener = ItemClearListener(
                        item,
                        this.findViewById(R.id.cetSelectEditSecondEdit),
                        position,
                        datas,
                        onItemFixListener
                    )
                    // Clearing the second field reports null content and then onItemChanged.
                    findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).clearTextListener =
                        itemClearListener
                    findViewById<TextView>(R.id.tvSelectEditLab).setText(item?.showName)
                    // Only the second field's editability follows the item. The first is driven by
                    // clicks.
                    findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).editable = flag
                    // The first field's old watcher is removed before its value is written, so the
                    // bind does not report a change.
                    detachTextWatcher(findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tvText, R.id.cetSelectEditFirstSelect)
                    // firstValue uses the blank rule: empty when editable and -- when read-only.
                    val firstShowText = if (
                        item?.firstValue.isNullOrBlank()
                    ) (if (flag) "" else "--") else item?.firstValue
                    findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).showText = firstShowText
                    // The row-level marker tvSelectEditTag follows mustEdit. Both inner fields
                    // keep tagVisibility 1.
                    findViewById<TextView>(R.id.tvSelectEditTag).setVisibility(View.VISIBLE)
                    findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tagVisibility = 1
                    findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).tagVisibility = 1
                    if (item?.mustEdit == true) {
                        findViewById<TextView>(R.id.tvSelectEditTag).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tvSelectEditTag).setVisibility(View.INVISIBLE)
                    }

                    // Both arrows follow the editable state together.
                    if (flag) {
                        findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).arrowVisiable = true
                        findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).arrowVisiable = true
                    } else {
                        findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).arrowVisiable = false
                        findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).arrowVisiable = false
                    }
                    // The second field is capped at 30 characters for ids "1" and "4", and at 50
                    // otherwise.
                    if (item?.id == "1" || item?.id == "4") {
                        findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.filters =
                            arrayOf(
                                emojiFilter,
                                MaxLengthInputFilter(mContext, 30),
                                NoSpaceInputFilter(mContext)
                            )
                    } else {
                        findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.filters =
                            arrayOf(
                                emojiFilter,
                                MaxLengthInputFilter(mContext, 50),
                                NoSpaceInputFilter(mContext)
                            )
                    }

                    // Tapping the first field reports type 6 through SelectEditClickListener.
                    findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setOnClickListener(
                        SelectEditClickListener(
                            findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                    // Text changes on the first field report onItemChanged for this item and
                    // position.
                    attachTextWatcher(findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tvText, R.id.cetSelectEditFirstSelect,
                        object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {

                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {

                            }

                            override fun afterTextChanged(s: Editable?) {
                                onItemFixListener?.onItemChanged(item, position, datas)
                            }

                        })
                    // As in edit rows, the second field's watcher is present only while it has
                    // focus.
                    findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.addTextChangedListener(
                                itemTextWatcher
                            )
                        } else {
                            findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.removeTextChangedListener(
                                itemTextWatcher
                            )
                        }
                    }

                    // The second field shows secondValue under the same blank rule as the first.
                    val secondShowText = if (item?.secondValue.isNullOrBlank()
                    ) (if (flag) "" else "--") else item?.secondValue
                    findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).showText = secondShowText
                }
            }
            is CompleteInfoRadioGroupViewHolder -> {
                // Radio group row: a two-button choice that shows or hides other rows.
                holder.itemView.apply {
                    if (item?.showFlag == 2) {
                        findViewById<LinearLayout>(R.id.llRadioGroup).setVisibility(View.GONE)
                        return
                    } else {
                        findViewById<LinearLayout>(R.id.llRadioGroup).setVisibility(View.VISIBLE)
                    }

                    // The required marker is INVISIBLE, not GONE, when the field is optional.
                    if (item?.mustEdit == true) {
                        findViewById<TextView>(R.id.tvClearTag).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tvClearTag).setVisibility(View.INVISIBLE)
                    }

                    // valueId "1" checks the first button. Anything else, null included, checks
                    // the second.
                    if (item?.valueId.equals("1")) {
                        findViewById<RadioGroup>(R.id.radioGroup).check(
                            R.id
                                .rbFirst
                        )
                    } else {
                        findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbSecond)
                    }

                    // Choosing a button rewrites showFlag, firstShowFlag and secondShowFlag on
                    // every item whose type is 2000. It then stores valueId and rebinds the whole
                    // list, so those rows hide or show through their own showFlag checks, and
                    // finally reports onItemChanged. Example: choosing rbSecond gives each
                    // type-2000 item showFlag 2 and sets valueId to "0", so those rows bind as
                    // hidden.
                    findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { radioGroup, i ->
                        when (i) {
                            R.id.rbFirst -> {
                                // datas!! throws if the list is null.
                                datas!!.forEach {
                                    if (it.type == 2000) {
                                        it.showFlag = 1
                                        it.firstShowFlag = 1
                                        it.secondShowFlag = 1
                                    }
                                }
                                item?.valueId = "1"
                                // The rebind comes after the flags change, so every row reads the
                                // new values when it binds.
                                notifyDataSetChanged()
                                onItemFixListener?.onItemChanged(item, position, datas)
                            }
                            R.id.rbSecond -> {
                                datas!!.forEach {
                                    if (it.type == 2000) {
                                        it.showFlag = 2
                                        it.firstShowFlag = 2
                                        it.secondShowFlag = 2
                                    }
                                }
                                // The second button stores "0". Binding treats any value other
                                // than "1" as the second button.
                                item?.valueId = "0"
                                notifyDataSetChanged()
                                onItemFixListener?.onItemChanged(item, position, datas)
                            }
                        }

                    }

                }
            }
            is CompleteInfoMultiTextViewHolder -> {
                // Multi-line edit row. It behaves like the edit row but has a separate label and
                // no id-based rules.
                holder.itemView.apply {
                    // Only the field is hidden before returning, and the label keeps its last
                    // text.
                    if (item?.showFlag == 2) {
                        findViewById<ClearEditText>(R.id.cetMultiTextEdit).setVisibility(View.GONE)
                        return
                    } else {
                        findViewById<ClearEditText>(R.id.cetMultiTextEdit).setVisibility(View.VISIBLE)
                    }
                    // A new watcher and clear listener are built per bind, capturing this item,
                    // position and the current listener.
                    val itemTextWatcher = ItemTextWatcher(
                        item,
                        this.findViewById(R.id.cetMultiTextEdit),
                        position,
                        datas,
                        onItemFixListener
                    )
                    val itemClearListener = ItemClearListener(
                        item,
                        this.findViewById(R.id.cetMultiTextEdit),
                        position,
                        datas,
                        onItemFixListener
                    )
                    findViewById<TextView>(R.id.tvMultiTextLab).setText(item?.showName)
                    // Multi-line mode is applied on every bind to the field this holder owns.
                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).setMultiLines()

                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).editable = flag
                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).arrowVisiable = false

                    // These rows always use tagVisibility 1 and tipsVisibility 2, whatever
                    // mustEdit says.
                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).tagVisibility = 1
                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).tipsVisibility = 2
                    // The length cap is dictLength when present, otherwise 9999 characters.
                    if (item?.dictLength != null) {
                        findViewById<ClearEditText>(R.id.cetMultiTextEdit).etValue?.filters =
                            arrayOf(
                                emojiFilter,
                                MaxLengthInputFilter(mContext, item?.dictLength ?: 1),
                                NoSpaceInputFilter(mContext)
                            )
                    } else {
                        findViewById<ClearEditText>(R.id.cetMultiTextEdit).etValue?.filters =
                            arrayOf(
                                emojiFilter,
                                MaxLengthInputFilter(mContext, 9999),
                                NoSpaceInputFilter(mContext)
                            )
                    }
                    // A blank value shows empty when editable and -- when read-only.
                    val editShowText =
                        if (item?.value.isNullOrBlank()) (if (flag) "" else "--") else item?.value

                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).showText = editShowText

                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).clearTextListener = itemClearListener
                    // The watcher is present only while the field has focus, so binding text is
                    // not reported as typing.
                    findViewById<ClearEditText>(R.id.cetMultiTextEdit).etValue?.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            findViewById<ClearEditText>(R.id.cetMultiTextEdit).etValue?.addTextChangedListener(
                                itemTextWatcher
                            )
                        } else {
                            findViewById<ClearEditText>(R.id.cetMultiTextEdit).etValue?.removeTextChangedListener(
                                itemTextWatcher
                            )
                        }
                    }
                }
            }
            is CompleteInfoTimeCascadeViewHolder -> {
                // Time cascade row. It uses the cascade layout but binds without the editable or
                // blank rules.
                holder.itemView.apply {

                    // Both halves are hidden and bindItem returns for showFlag 2.
                    if (item?.showFlag == 2) {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setVisibility(View.GONE)
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(View.GONE)
                        return
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setVisibility(View.VISIBLE)
                        findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setVisibility(
                            View.VISIBLE
                        )
                    }


                    // The label comes from item.name, not showName as in other rows, and is empty
                    // when null.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).showKey =
                        item?.name ?: ""
                    // Old watchers are removed before values are written, as in the cascade row.
                    detachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, R.id.cetCascadeFirstSelect)
                    detachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, R.id.cetCascadeSecondSelect)
                    // Values are shown as given, or empty when null. There is no -- for read-only
                    // blanks, and no arrow, editable or secondShowFlag handling here.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).showText =
                        item?.firstValue ?: ""

                    findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).showText =
                        item?.secondValue ?: ""

                    // The second half always ends with tagVisibility 1, and the first follows
                    // mustEdit.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 0
                    findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tagVisibility = 1

                    if (item?.mustEdit == true) {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 0
                    } else {
                        findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 1
                    }

                    // Both halves report type 10, the value of VIEW_TYPE_TIME_CASCADE. The view
                    // passed in tells first from second.
                    findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setOnClickListener(
                        CascadeFirstTimeClickListener(
                            findViewById<ClearEditText>(R.id.cetCascadeFirstSelect),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                    findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setOnClickListener(
                        CascadeSecondTimeClickListener(
                            findViewById<ClearEditText>(R.id.cetCascadeSecondSelect),
                            800,
                            this@FaceProjectCompleteInfoAdapter,
                            this@apply,
                            item, position
                        )
                    )
                    // Each half's watcher reports onItemChanged when its text changes after
                    // binding.
                    attachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, R.id.cetCascadeFirstSelect, object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(item, position, datas)
                        }

                    })

                    attachTextWatcher(findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, R.id.cetCascadeSecondSelect, object :
                        TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            onItemFixListener?.onItemChanged(item, position, datas)
                        }

                    })

                }
            }
            else -> {

            }
        }
    }

    /**
     * Holders carry no fields of their own. bindItem uses the holder class only to choose its
     * branch.
     */
    class CompleteInfoEditViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CompleteInfoSelectViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CompleteInfoCascadeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CompleteInfoPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CompleteInfoSelectEditViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CompleteInfoItemHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class CompleteInfoRadioGroupViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class CompleteInfoMultiTextViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Shares the cascade layout. The separate class sends it to the time-cascade branch of
     * bindItem.
     */
    class CompleteInfoTimeCascadeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Throttled click handler for select rows. A click within throttle milliseconds of the last
     * accepted click on the same view is dropped, unless the view is Checkable. Example with
     * throttle 800: after a click accepted at 1000 ms, a click at 1500 ms (500 elapsed) is
     * dropped, and one at 1900 ms (900 elapsed) is accepted and becomes the new stamp.
     */
    class SelectClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        /**
         * Reports the row's cetSelect with null content. The type is the item's flag, or 2 when it
         * is null, so the host can tell which of the select kinds was tapped.
         */
        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            // The stamp is stored only for accepted clicks, so dropped clicks do not extend the
            // wait.
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as ClearEditText
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<ClearEditText>(R.id.cetSelect),
                    null,
                    item,
                    position,
                    item?.flag ?: 2
                )
            }
        }
    }

    /**
     * The same throttle as SelectClickListener. It reports the photo frame with type 5 and null
     * content.
     */
    class PhotoClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as FrameLayout
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<FrameLayout>(R.id.flPhoto),
                    null,
                    item,
                    position,
                    5
                )
            }
        }
    }

    /**
     * The same throttle. It reports the first field of a select-plus-edit row with type 6 and null
     * content.
     */
    class SelectEditClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as ClearEditText
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect),
                    null,
                    item,
                    position,
                    6
                )
            }
        }
    }

    /**
     * The same throttle. It reports the first cascade select with type 4 and null content.
     */
    class CascadeFirstClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as ClearEditText
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect),
                    null,
                    item,
                    position,
                    4
                )
            }
        }
    }

    /**
     * The same throttle. It reports the first time-cascade select with type 10 and null content.
     */
    class CascadeFirstTimeClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as ClearEditText
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect),
                    null,
                    item,
                    position,
                    10
                )
            }
        }
    }

    /**
     * The same throttle. It reports the second cascade select with type 4, so only the view
     * distinguishes it from the first.
     */
    class CascadeSecondClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as ClearEditText
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect),
                    null,
                    item,
                    position,
                    4
                )
            }
        }
    }

    /**
     * The same throttle. It reports the second time-cascade select with type 10, distinguished
     * from the first only by the view.
     */
    class CascadeSecondTimeClickListener(
        private val view: View,
        //时间差
        private val throttle: Long,
        private val mOuter: FaceProjectCompleteInfoAdapter,
        private val itemView: View,
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - getLastClickTime(view) > throttle || view is Checkable) {
                setLastClickTime(view, nowTime)
                view as ClearEditText
                //当前选择框的item
                mOuter.onItemFixListener?.onFieldClicked(
                    itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect),
                    null,
                    item,
                    position,
                    10
                )
            }
        }
    }

    //文字清空监听
    class ItemClearListener(
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val editText: ClearEditText?,
        private val position: Int,
        private val items: List<FaceProjectCompleteInfoResponseRequired>?,
        private val listener: OnItemFixListener?
    ) : ClearEditText.ClearTextListener {
        /**
         * Empties the field and hides its clear icon, then reports a field event with null
         * content, the same shape ItemTextWatcher sends for blank text. The type is the item's
         * flag, or 1 when it is null, and onItemChanged follows. The item itself is not modified
         * here.
         */
        override fun onClear() {
            editText?.showText = null
            editText?.ivClear?.visibility = View.GONE
            listener?.onFieldClicked(
                editText,
                null,
                item,
                position,
                item?.flag ?: 1
            )
            listener?.onItemChanged(item, position, items)
        }
    }

    /**
     * Reports typed text only when it differs from item.value. Non-blank text is passed as
     * content, and blank or whitespace-only text is passed as null. Example: with value "abc",
     * typing to "abcd" sends "abcd", deleting to "" sends null, and returning to exactly "abc"
     * sends nothing. item.value is not updated here, so each keystroke is compared with the value
     * from bind time.
     */
    class ItemTextWatcher(
        private val item: FaceProjectCompleteInfoResponseRequired?,
        private val editText: ClearEditText?,
        private val position: Int,
        private val items: List<FaceProjectCompleteInfoResponseRequired>?,
        private val listener: OnItemFixListener?
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * s.toString() turns a null Editable into "null", which then differs from most values and
         * takes the null-content branch below.
         */
        override fun afterTextChanged(s: Editable?) {
            if (s.toString() != item?.value) {
                if (s != null && !s.isBlank()) {

                    listener?.onFieldClicked(
                        editText,
                        s.toString(),
                        item,
                        position,
                        item?.flag ?: 1
                    )

                } else {

                    listener?.onFieldClicked(
                        editText,
                        null,
                        item,
                        position,
                        item?.flag ?: 1
                    )
                }
                // onItemChanged follows every onFieldClicked from this watcher, with the list
                // captured at bind time.
                listener?.onItemChanged(item, position, items)
            }
        }
    }


    /**
     * The callback surface for the host. Every user action in this adapter arrives through these
     * two methods, with the position that was current when the row was bound.
     */
    interface OnItemFixListener {
        /**
         * cet is the view involved. content is the text for non-blank typing and null for clicks,
         * clears and blank text. type is a VIEW_TYPE value or the item's flag, with 1 for edits
         * and 2 for selects when the flag is null.
         */
        fun onFieldClicked(
            cet: View?,
            content: String?,
            item: FaceProjectCompleteInfoResponseRequired?,
            position: Int,
            type: Int
        )

        /**
         * Called after typed changes, clears, tag-watched text changes and radio choices, with the
         * whole list so the host can look beyond the changed item.
         */
        fun onItemChanged(
            item: FaceProjectCompleteInfoResponseRequired?,
            position: Int,
            items: List<FaceProjectCompleteInfoResponseRequired>?
        )
    }

}
