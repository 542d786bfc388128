/*
 * Renders a form of CompleteInfoResponseRequired rows, choosing a row layout from each row's flag
 * and filling text fields, selectors, cascading selectors, photo slots or a radio group from the
 * row's values. Input leaves only through ItemActionListener: typed or cleared text and taps go to
 * onFieldClick with the text or null and a type code, and each change ends in onFieldChanged with
 * the row, its position and the whole list. Each inner text view keeps its watcher in a tag keyed
 * by the row view's id, so a recycled view drops the old row's watcher before new text is shown.
 * fixFlag, mustEdit, editable and showFlag are read at bind time, and the radio group rewrites
 * showFlag on other rows and rebinds everything.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter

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
import app.text.AlphanumericInputFilter
import app.text.DigitsOnlyInputFilter
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.text.NoSpaceInputFilter
import app.util.HalfWidthFilter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * datas is handed to BaseFooterAdapter and read back as datas in bindItem and getItemType. fixFlag
 * is a public var read on every bind, so changing it only affects rows bound afterwards, for
 * example after a notifyDataSetChanged.
 */
class CompleteInfoAdapter(
        context: CommonBaseActivity,
        datas: List<CompleteInfoResponseRequired>,
        private val certificateFlag: Int,
        var fixFlag : Int
) : BaseFooterAdapter<CompleteInfoResponseRequired>(context, datas, false) {

    /**
     * View-type codes; getItemType returns a row's flag unchanged when it equals one of these, and
     * TYPE_OTHER for any other flag.
     */
    companion object {
        const val TYPE_HEADER = 0 //标题
        const val TYPE_EDIT = 1 //输入框
        const val TYPE_SELECT = 2 //选择
        const val TYPE_OTHER = 3 //剩余类型
        const val TYPE_CASCADE = 4 //级联选择
        const val TYPE_PHOTO = 5 //传图
        const val TYPE_SELECT_EDIT = 6 //选择输入
        /**
         * Has no layout of its own: createItemViewHolder inflates the same select row for it as
         * for TYPE_SELECT and TYPE_OTHER.
         */
        const val TYPE_SELECT_ALT = 7
        const val TYPE_RADIO_GROUP = 8 //单选按钮

    }

    /**
     * While this is null every callback is skipped by the safe calls. EditTextWatcher and
     * FieldClearListener copy the value when a row is bound, so a listener set later reaches them
     * only after a rebind; the anonymous watchers and the click listeners read this field each
     * time they fire.
     */
    private var itemActionListener: ItemActionListener? = null
    var selectedPosition: Int = -1

    /**
     * The same activity as context, kept for building input filters, reading resources and loading
     * images.
     */
    private val activity = context

    /**
     * A single filter instance placed first in every filter array this adapter builds, shared by
     * all rows.
     */
    private val emojiFilter = EmojiInputFilter(context)

    /**
     * Callbacks through which every user edit or tap leaves the adapter; the adapter never writes
     * a row's value, firstValue or secondValue itself.
     */
    interface ItemActionListener {
        // Called after a field changes, with the bound row, the position it was bound at, and the
        // adapter's full list.
        fun onFieldChanged(required: CompleteInfoResponseRequired?, position: Int, datas: List<CompleteInfoResponseRequired>?)
        // text is the new text, or null for a blank or cleared field and for every tap; type is
        // the row's flag for text edits (1 if the row is null), the flag or 2 for select taps, and
        // a fixed 4, 5 or 6 for cascade, photo and select-edit taps, equal to TYPE_CASCADE,
        // TYPE_PHOTO and TYPE_SELECT_EDIT.
        fun onFieldClick(view: View?, text: String?, required: CompleteInfoResponseRequired?, position: Int, type: Int)
    }

    /**
     * Replaces any earlier listener; rows already bound keep the old one in their EditTextWatcher
     * and FieldClearListener until they are bound again.
     */
    fun setOnItemFixListener(onItemFixListener: ItemActionListener) {
        itemActionListener = onItemFixListener
    }

    /**
     * Detaches the watcher stored on the view under key, then stores and attaches the given one.
     */
    private fun swapWatcher(view: TextView?, key: Int, watcher: TextWatcher?) {
        (view?.getTag(key) as? TextWatcher)?.let { view?.removeTextChangedListener(it) }
        // The key is the row view's resource id, which satisfies View.setTag(int, Object), since
        // that call accepts only application resource ids as keys.
        view?.setTag(key, watcher)
        // Passing null only detaches, which the bind code uses to silence a view while it writes
        // text into it.
        if (watcher != null) view?.addTextChangedListener(watcher)
    }


    /**
     * Built fresh on every bind with that bind's row and position, and attached only while the
     * field has focus, so text set by code during a bind does not reach the listener.
     */
    class EditTextWatcher(var required: CompleteInfoResponseRequired?, var editText: ClearEditText?, var position: Int, var datas: List<CompleteInfoResponseRequired>?, var listener: ItemActionListener?) : TextWatcher {

        /**
         * Works on the whole final text after each edit; the other two TextWatcher hooks are left
         * empty.
         */
        override fun afterTextChanged(editable: Editable?) {
            val result = editable.toString()
            // Only text that differs from the row's current value is reported, and the watcher
            // never changes value itself. Example: with value "abc", typed text "abc" reports
            // nothing, while "ab" is reported.
            if (result != required?.value) {
                // Blank text, such as "   " or an emptied field, is passed on as null rather than
                // as the raw string; the type code falls back to 1 when the row is null.
                if (!editable.isNullOrBlank()) {
                    listener?.onFieldClick(editText, editable.toString(), required, position, required?.flag ?: 1)
                } else {
                    listener?.onFieldClick(editText, null, required, position, required?.flag ?: 1)
                }
                // Sent after onFieldClick, so the receiver has already been given the new text
                // when it is told the field changed.
                listener?.onFieldChanged(required, position, datas)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }


        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Runs when the ClearEditText reports a clear: it empties the shown text, hides the clear
     * icon, and reports the field as null with the same type rule as EditTextWatcher.
     */
    class FieldClearListener(var required: CompleteInfoResponseRequired?, var editText: ClearEditText?, var position: Int, var datas: List<CompleteInfoResponseRequired>?, var listener: ItemActionListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            editText?.showText = null
            editText?.ivClear?.visibility = View.GONE
            listener?.onFieldClick(editText, null, required, position, required?.flag ?: 1)
            listener?.onFieldChanged(required, position, datas)
        }
    }


    /**
     * Marker holders with no fields: bindItem tells rows apart by holder class and looks every
     * view up with findViewById on each bind.
     */
    class CompleteInfoEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class CompleteInfoSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class CompleteInfoCascadeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    class CompleteInfoPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    class CompleteInfoSelectEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    class CompleteInfoItemHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class CompleteInfoRadioGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Branches on the holder class that createItemViewHolder built. Edit, select, cascade,
     * select-edit and radio rows handle showFlag 2 by hiding their main view and returning before
     * text, filters or listeners are set for this row. Otherwise a branch sets text and
     * decoration, detaching any old watcher before writing text and attaching the new one
     * afterwards.
     */
    override fun bindItem(item: CompleteInfoResponseRequired?, holder: RecyclerView.ViewHolder, position: Int) {

        // A row without an editable value counts as read-only: blank values then show "--" instead
        // of an empty string, and selector arrows are hidden.
        var editable = item?.editable ?: false

        if (holder is CompleteInfoItemHeaderViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tvHeaderName).text = item?.showName
        } else if (holder is CompleteInfoEditViewHolder) {
            // Returns before filters, text and listeners are set for this row.
            if (item?.showFlag == 2) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).visibility = View.GONE
                return
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).visibility = View.VISIBLE
            }
            // Both objects capture this bind's item, position, list and current listener; they
            // take the place of an earlier row's objects only once attached below.
            val editTextWatcher = EditTextWatcher(item, holder.itemView.findViewById(R.id.cetEdit), position, datas, itemActionListener)
            val clearTextListener = FieldClearListener(item, holder.itemView.findViewById(R.id.cetEdit), position, datas, itemActionListener)
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).showKey = item?.showName
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).editable = editable

            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).arrowVisiable = false
            // With fixFlag 2 the tag state is 0 for a mustEdit row and 1 otherwise; any other
            // fixFlag gives 2. The select row uses the same rule.
            if(fixFlag == 2) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 0
                if(item?.mustEdit == true) {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 0
                }else {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 1
                }
            }else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).tagVisibility = 2
            }
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).tipsVisibility = 2

            // Reset to plain text on every bind, so a recycled view does not keep the email or
            // phone input type that ids "3003" and "2003" set.
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setInputType(InputType.TYPE_CLASS_TEXT)

            // The row id picks the length cap and character filters. Example: id "2005" caps at 25
            // characters, "27" at 18, and "11", "12", "13" and "1" at 15, while any id not listed
            // gets 100. Every array starts with the shared emoji filter and, except for "29",
            // includes the no-space filter.
            when (item?.id) {
                "17", "2002", "2004" -> {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 50), NoSpaceInputFilter(activity)))
                }
                "3002" -> {
                    //纳税人名称
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 50,holder.itemView.context.getString(R.string.tax_title_max_50)), NoSpaceInputFilter(activity)))
                }
                "3003" -> {
                    //电子信箱
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 50), NoSpaceInputFilter(activity)))
                }
                "2001" -> {
                    //纳税人识别号
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 50,holder.itemView.context.getString(R.string.tax_num_max_50)), NoSpaceInputFilter(activity),HalfWidthFilter(activity)))
                }
                "2005" -> {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 25), NoSpaceInputFilter(activity)))
                }
                "11", "12", "13" -> {

                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 15), NoSpaceInputFilter(activity)))
                }
                "29" -> {
                    // Alphanumeric filtering here takes the place of the no-space filter that the
                    // other ids use.
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 20), AlphanumericInputFilter(activity)))
                }
                "25" -> {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 20), NoSpaceInputFilter(activity)))
                }
                "27" -> {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 18), NoSpaceInputFilter(activity)))
                }
                "1" -> {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 15), NoSpaceInputFilter(activity)))
                }
                "2003" -> {
                    // Phone keypad input plus a digits-only filter, capped at 20 characters.
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setInputType(InputType.TYPE_CLASS_PHONE)
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 20), NoSpaceInputFilter(activity), DigitsOnlyInputFilter(activity)))
                }
                else -> {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 100), NoSpaceInputFilter(activity)))
                }
            }

            // Detached before showText is written, so the new text, which may belong to a
            // different row than the one the view last showed, is not reported through the old
            // row's watcher.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue, R.id.cetEdit, null)
            // A blank value shows "" when editable and "--" when read-only; for example, a
            // read-only row with value " " shows "--".
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).showText = if (item?.value.isNullOrBlank()) {
                if (editable) {
                    ""
                } else {
                    "--"
                }
            } else {
                item?.value
            }
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).clearTextListener = clearTextListener
            // The watcher is attached only while the field has focus, so text written by code
            // while it is unfocused, as during a rebind, is not reported, while typing, which
            // needs focus, is.
            holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue, R.id.cetEdit, editTextWatcher)
                } else {
                    swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue, R.id.cetEdit, null)
                }
            }
            // A recycled view can already hold focus, and then no focus change comes to attach the
            // new watcher, so it is attached here, after the text is set.
            if (holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue?.hasFocus() == true) {
                swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetEdit).etValue, R.id.cetEdit, editTextWatcher)
            }

        } else if (holder is CompleteInfoSelectViewHolder) {
            // The required marker on a select row follows only mustEdit and is set before the
            // showFlag check, so it is updated even for a hidden row.
            if (item?.mustEdit == true) {
                holder.itemView.findViewById<TextView>(R.id.tvClearTag).setVisibility(View.VISIBLE)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvClearTag).setVisibility(View.INVISIBLE)
            }
            // Hides only the ClearEditText; the tvClearTag visibility chosen above stays as it is.
            if (item?.showFlag == 2) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).visibility = View.GONE

                return
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).visibility = View.VISIBLE
            }
            if (editable) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).arrowVisiable = true

            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).arrowVisiable = false

            }

            if(fixFlag == 2) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 0
                if(item?.mustEdit == true) {

                    holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 0
                }else {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 1
                }
            }else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tagVisibility = 2
            }
            // Two candidate texts are built: id "4" shows secondValue with firstValue as its
            // label, while other ids show value under showName.
            val showText = if (item?.secondValue.isNullOrBlank()) {
                if (editable) {
                    ""
                } else {
                    "--"
                }
            } else {
                item?.secondValue
            }

            var text = if (item?.value.isNullOrBlank()) {
                if (editable) {
                    ""
                } else {
                    "--"
                }
            } else {
                item?.value
            }

            // Detached before showText is set so that binding does not report a change; the new
            // watcher is attached only after the click listener below.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tvText, R.id.cetSelect, null)
            if (item?.id == "4") {

                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).showText = showText

                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).showKey = item?.firstValue

            } else {

                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).showText = text

                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).showKey = item?.showName
            }

            // Tips state: ids "1" and "4" get 0 unless fixFlag is 1 or 3, which give 2, and every
            // other id gets 2. Example: id "4" with fixFlag 2 gives 0, and with fixFlag 3 gives 2.
            if(item?.id == "1" || item?.id == "4") {
                if(fixFlag == 1 || fixFlag == 3) {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tipsVisibility = 2
                }else {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tipsVisibility = 0
                }
            }else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tipsVisibility = 2
            }




            // Each bind installs a new click listener holding this bind's row and position,
            // debounced by 800 ms.
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).setOnClickListener(SelectClickListener(holder.itemView.findViewById(R.id.cetSelect), 800, this, item, position))

            // Unlike the edit row, this watcher stays attached regardless of focus, so any later
            // change to the selector's text triggers onFieldChanged.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelect).tvText, R.id.cetSelect, object : TextWatcher {


                override fun afterTextChanged(editable: Editable?) {
                    itemActionListener?.onFieldChanged(item, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

        } else if (holder is CompleteInfoCascadeViewHolder) {
            // Both selectors are hidden together for showFlag 2.
            if (item?.showFlag == 2) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).visibility = View.GONE
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.GONE
                return

            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).visibility = View.VISIBLE
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).showKey = item?.showName
            // Both watchers are detached before either selector's text is written.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, R.id.cetCascadeFirstSelect, null)
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, R.id.cetCascadeSecondSelect, null)
            // The expression also sets the second selector's visibility as a side effect:
            // INVISIBLE while firstValue is blank and VISIBLE once it has a value. The
            // secondShowFlag check at the end of this branch runs later and sets it again.
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).showText =
                    if (item?.firstValue.isNullOrBlank()) {
                        holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.INVISIBLE
                        if (editable) {
                            ""
                        } else {
                            "--"
                        }
                    } else {
                        holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.VISIBLE
                        item?.firstValue
                    }
            // With fixFlag 2 the second selector always gets tag state 1 and the first follows
            // mustEdit, giving 0 or 1; otherwise both get 2.
            if(fixFlag == 2) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 0
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tagVisibility = 1
                if(item?.mustEdit == true) {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 0
                }else {
                    holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 1
                }
            }else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tagVisibility = 2
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tagVisibility = 2
            }
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).showText = if (item?.secondValue.isNullOrBlank()) {
                if (editable) {
                    ""
                } else {
                    "--"
                }
            } else {
                item?.secondValue
            }
            if (editable) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).arrowVisiable = true
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).arrowVisiable = true

            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).arrowVisiable = false
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).arrowVisiable = false

            }
            // Both selectors report tap type 4, so the receiver tells them apart only by the view
            // passed in.
            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).setOnClickListener(CascadeFirstClickListener(holder.itemView.findViewById(R.id.cetCascadeFirstSelect), 800, this, item, position))

            holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).setOnClickListener(CascadeSecondClickListener(holder.itemView.findViewById(R.id.cetCascadeSecondSelect), 800, this, item, position))


            // Attached after all text is set, so neither watcher fires for this bind; afterwards
            // both report through the same row and position.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeFirstSelect).tvText, R.id.cetCascadeFirstSelect, object : TextWatcher {


                override fun afterTextChanged(editable: Editable?) {
                    itemActionListener?.onFieldChanged(item, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })


            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).tvText, R.id.cetCascadeSecondSelect, object : TextWatcher {


                override fun afterTextChanged(editable: Editable?) {
                    itemActionListener?.onFieldChanged(item, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })


            // Runs last, so secondShowFlag decides the second selector's final visibility: 1 shows
            // it, and any other value, including a null row, removes it with GONE.
            if (item?.secondShowFlag == 1) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetCascadeSecondSelect).visibility = View.GONE
            }


        } else if (holder is CompleteInfoPhotoViewHolder) {

            // Photo rows have no showFlag check and are always shown.
            holder.itemView.findViewById<TextView>(R.id.tvPhotoLab).text = item?.showName
            // Ids "8" and "19" get the formatted condition text with their own pair of numbers and
            // their own preview size; every other id gets the plain condition text and a dp_89 by
            // dp_134 preview.
            if (item?.id == "8") {
                holder.itemView.findViewById<TextView>(R.id.tvPhotoCondition).text = String.format(activity.resources.getString(R.string.photo_condition_2), 295, 413)
                // The preview's existing layout params are changed in place rather than replaced.
                val temp = holder.itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams
                temp.width = activity.resources.getDimensionPixelSize(R.dimen.dp_96)
                temp.height = activity.resources.getDimensionPixelSize(R.dimen.dp_134)
            } else if(item?.id == "19") {
                holder.itemView.findViewById<TextView>(R.id.tvPhotoCondition).text = String.format(activity.resources.getString(R.string.photo_condition_2), 413, 626)
                val temp = holder.itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams
                temp.width = activity.resources.getDimensionPixelSize(R.dimen.dp_100)
                temp.height = activity.resources.getDimensionPixelSize(R.dimen.dp_150)
            }else {
                holder.itemView.findViewById<TextView>(R.id.tvPhotoCondition).text = activity.resources.getString(R.string.photo_condition)
                val temp = holder.itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams
                temp.width = activity.resources.getDimensionPixelSize(R.dimen.dp_89)
                temp.height = activity.resources.getDimensionPixelSize(R.dimen.dp_134)
            }

            // With fixFlag 2 the tag shows for mustEdit rows and is otherwise INVISIBLE, keeping
            // its space; other fixFlag values remove it with GONE.
            if(fixFlag == 2) {
                holder.itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.VISIBLE
                if(item?.mustEdit == true) {
                    holder.itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.VISIBLE
                }else {
                    holder.itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.INVISIBLE
                }
            }else {
                holder.itemView.findViewById<TextView>(R.id.tvPhotoTag).visibility = View.GONE
            }
            // A blank value means no photo yet, so a placeholder drawable and the add icon are
            // shown; otherwise value is handed to ImageLoader as the image source and the add icon
            // is removed.
            if (item?.value.isNullOrBlank()) {
                ImageLoader.instance.loadResourceDefault(activity,R.drawable.bg_add_photo_f8f8f8,holder.itemView.findViewById(R.id.ivPhoto))
                holder.itemView.findViewById<ImageView>(R.id.ivAddPhoto).visibility = View.VISIBLE
            } else {
                ImageLoader.instance.loadImageFromStorage(activity,item?.value,holder.itemView.findViewById<ImageView>(R.id.ivPhoto),10)
                holder.itemView.findViewById<ImageView>(R.id.ivAddPhoto).visibility = View.GONE
            }

            // Taps go out with type 5 and the FrameLayout as the view, not a ClearEditText.
            holder.itemView.findViewById<FrameLayout>(R.id.flPhoto).setOnClickListener(PhotoClickListener(holder.itemView.findViewById<FrameLayout>(R.id.flPhoto), 800, this, item, position))

        }else if (holder is CompleteInfoSelectEditViewHolder) {

            // Unlike the edit row, both objects are built before the showFlag check.
            val editTextWatcher = EditTextWatcher(item, holder.itemView.findViewById(R.id.cetSelectEditSecondEdit), position, datas, itemActionListener)
            val clearTextListener = FieldClearListener(item, holder.itemView.findViewById(R.id.cetSelectEditSecondEdit), position, datas, itemActionListener)
            // showFlag 2 hides the whole constraint container that holds the label, the selector
            // and the text field.
            if (item?.showFlag == 2) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.clSelectEditCompleteInfo).visibility = View.GONE
                return

            } else {
                holder.itemView.findViewById<ConstraintLayout>(R.id.clSelectEditCompleteInfo).visibility = View.VISIBLE
            }

            // Set on the second field only; the first is a selector and gets no clear listener
            // here.
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).clearTextListener = clearTextListener
            holder.itemView.findViewById<TextView>(R.id.tvSelectEditLab).text = item?.showName

            holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).editable = editable


            // First selector: the watcher is detached, then the text is written, then a new
            // watcher is attached further down this branch.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tvText, R.id.cetSelectEditFirstSelect, null)
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).showText = if (item?.firstValue.isNullOrBlank()) {
                if (editable) {
                    ""
                } else {
                    "--"
                }
            } else {
                item?.firstValue
            }

            // With fixFlag 2 both fields get tag state 1 whatever mustEdit is, and only the
            // separate tvSelectEditTag follows mustEdit; other fixFlag values give both fields 2
            // and remove the tag view.
            if(fixFlag == 2) {

                holder.itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.VISIBLE

                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tagVisibility = 1

                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).tagVisibility = 1


                if(item?.mustEdit == true) {

                    holder.itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.VISIBLE
                }else {
                    holder.itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.INVISIBLE
                }
            }else {

                holder.itemView.findViewById<TextView>(R.id.tvSelectEditTag).visibility = View.GONE


                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tagVisibility = 2
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).tagVisibility = 2

            }
            if (editable) {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).arrowVisiable = true
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).arrowVisiable = true

            } else {
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).arrowVisiable = false
                holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).arrowVisiable = false

            }
            // The typed part is capped at 30 characters for ids "1" and "4" and at 50 for every
            // other id.
            when(item?.id){
                "1","4"->{
                    holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 30), NoSpaceInputFilter(activity)))
                }else->{
                    holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.setFilters(arrayOf(emojiFilter,MaxLengthInputFilter(activity, 50), NoSpaceInputFilter(activity)))
                }
            }
            // Selector taps report type 6 with the first selector as the view.
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).setOnClickListener(SelectEditClickListener(holder.itemView.findViewById(R.id.cetSelectEditFirstSelect), 800, this, item, position))

            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditFirstSelect).tvText, R.id.cetSelectEditFirstSelect, object : TextWatcher {

                override fun afterTextChanged(editable: Editable?) {
                    itemActionListener?.onFieldChanged(item, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            // The second field follows the edit-row pattern: detach, attach on focus, write text,
            // then attach at once if it already holds focus.
            swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue, R.id.cetSelectEditSecondEdit, null)
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue, R.id.cetSelectEditSecondEdit, editTextWatcher)
                } else {
                    swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue, R.id.cetSelectEditSecondEdit, null)
                }
            }
            // A blank secondValue shows "" when editable and "--" otherwise.
            holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).showText =
                    if(item?.secondValue.isNullOrBlank()) {
                        if(editable)
                            "" else "--"
                    }else {
                        item?.secondValue
                    }
            if (holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue?.hasFocus() == true) {
                swapWatcher(holder.itemView.findViewById<ClearEditText>(R.id.cetSelectEditSecondEdit).etValue, R.id.cetSelectEditSecondEdit, editTextWatcher)
            }
        } else if (holder is CompleteInfoRadioGroupViewHolder) {

            // Hides the whole linear layout for showFlag 2 and returns before the radio listener
            // is touched.
            if (item?.showFlag == 2) {
                holder.itemView.findViewById<LinearLayout>(R.id.llRadioGroup).visibility = View.GONE
                return
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llRadioGroup).visibility = View.VISIBLE
            }

            if (item?.mustEdit == true) {
                holder.itemView.findViewById<TextView>(R.id.tvClearTag).setVisibility(View.VISIBLE)
            }else {
                holder.itemView.findViewById<TextView>(R.id.tvClearTag).setVisibility(View.INVISIBLE)
            }
            // Cleared before check() so that restoring the bound state does not run the listener
            // and rewrite other rows.
            holder.itemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(null)
            // Only valueId "1" selects the first button; anything else, including null, selects
            // the second.
            if (item?.valueId == "1") {
                holder.itemView.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbFirst)
            }else {
                holder.itemView.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbSecond)
            }

            // Checking a button rewrites every row of type 2000: the first button sets their
            // showFlag, firstShowFlag and secondShowFlag to 1, and the second sets them to 2,
            // which the bind branches treat as hidden. datas must be non-null here, or the !!
            // throws.
            holder.itemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    R.id.rbFirst -> {
                        datas!!.forEach {
                            if(it.type == 2000) {
                                it.showFlag = 1
                                it.firstShowFlag = 1
                                it.secondShowFlag = 1
                            }
                        }
                        // valueId is stored as "1" or "0"; the check above reads "1" back as the
                        // first button and anything else as the second.
                        item?.valueId = "1"
                        // Rebinds every row so that rows whose showFlag changed are shown or
                        // hidden; this row is rebound too, which clears the listener around
                        // check() and sets it again.
                        notifyDataSetChanged()
                        itemActionListener?.onFieldChanged(item ,position,datas)
                    }
                    R.id.rbSecond -> {
                        datas!!.forEach {
                            if(it.type == 2000) {
                                it.showFlag = 2
                                it.firstShowFlag = 2
                                it.secondShowFlag = 2
                            }
                        }
                        item?.valueId = "0"
                        notifyDataSetChanged()
                        itemActionListener?.onFieldChanged(item ,position,datas)

                    }
                }

                //在RadioGroup的onCheckedChanged方法里面加入下面的方法
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i)
            }

        }
    }

    /**
     * Maps an adapter position to a view type from the row's flag, after subtracting
     * getHeaderCount(). Example: with a header count of 1, position 3 reads datas[2]; a flag of 4
     * gives TYPE_CASCADE and a flag of 9 gives TYPE_OTHER.
     */
    override fun getItemType(position: Int): Int {
        var p = position-getHeaderCount()
        // A null or empty list defers to the base class before datas is indexed.
        if (datas.isNullOrEmpty()) return super.getItemType(position)

        return when (datas!![p].flag) {
            TYPE_HEADER -> {
                TYPE_HEADER
            }
            TYPE_EDIT -> {
                TYPE_EDIT
            }
            TYPE_SELECT -> {
                TYPE_SELECT
            }
            TYPE_CASCADE -> {
                TYPE_CASCADE
            }
            TYPE_PHOTO -> {
                TYPE_PHOTO
            }
            TYPE_SELECT_EDIT -> {
                TYPE_SELECT_EDIT
            }
            TYPE_SELECT_ALT -> {
                TYPE_SELECT_ALT
            }
            TYPE_RADIO_GROUP -> {
                TYPE_RADIO_GROUP
            }
            else -> {
                TYPE_OTHER
            }
        }
    }

    /**
     * Builds a holder for a view type. TYPE_SELECT, TYPE_OTHER, TYPE_SELECT_ALT and any unlisted
     * type all inflate the select layout, so the select branch of bindItem binds all of them.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                var view = inflater.inflate(R.layout.item_header_complete_info,parent,false)

                CompleteInfoItemHeaderViewHolder(view)
            }
            TYPE_EDIT -> {
                var view = inflater.inflate(R.layout.item_edit_complete_info,parent,false)
                CompleteInfoEditViewHolder(view)
            }
            TYPE_SELECT, TYPE_OTHER, TYPE_SELECT_ALT -> {
                var view = inflater.inflate(R.layout.item_select_complete_info,parent,false)
                CompleteInfoSelectViewHolder(view)
            }
            TYPE_CASCADE -> {
                var view = inflater.inflate(R.layout.item_cascade_complete_info,parent,false)

                CompleteInfoCascadeViewHolder(view)
            }
            TYPE_PHOTO -> {
                var view = inflater.inflate(R.layout.item_photo_complete_info,parent,false)

                CompleteInfoPhotoViewHolder(view)
            }
            TYPE_SELECT_EDIT -> {
                var view = inflater.inflate(R.layout.item_select_edit_complete_info,parent,false)
                CompleteInfoSelectEditViewHolder(view)
            }
            TYPE_RADIO_GROUP -> {
                var view = inflater.inflate(R.layout.item_radio_group,parent,false)
                CompleteInfoRadioGroupViewHolder(view)
            }
            else -> {
                var view = inflater.inflate(R.layout.item_select_complete_info,parent,false)
                CompleteInfoSelectViewHolder(view)
            }
        }
    }

    /**
     * Taps that come within delayMillis of the last accepted tap on the same target are ignored.
     * Example: with 800 ms, after a tap at 1000 a tap at 1500 is dropped because 500 is not above
     * 800, and one at 1900 passes because 900 is. A Checkable target skips the check.
     */
    class SelectClickListener(val target: View, val delayMillis: Long, val adapter: CompleteInfoAdapter, val required: CompleteInfoResponseRequired?, val position: Int) : View.OnClickListener {


        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            //防止重复点击
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                // Recorded only for accepted taps, so dropped taps do not extend the wait.
                target.setLastClickTime(currentTimeMillis)
                // The cast expects a ClearEditText, which is the selector this listener is
                // attached to in bindItem.
                val parent = target as ClearEditText
                // The type falls back to 2 when the row is null.
                adapter.itemActionListener?.onFieldClick(parent, null, required, position, required?.flag ?: 2)
            }
            // Tracking runs for every tap, whether it was dropped or not.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Same debounce as SelectClickListener; reports type 4 whatever the row's flag is.
     */
    class CascadeFirstClickListener(val target: View, val delayMillis: Long, val adapter: CompleteInfoAdapter, val required: CompleteInfoResponseRequired?, val position: Int) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            //防止重复点击
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                val parent = target as ClearEditText
                adapter.itemActionListener?.onFieldClick(parent, null, required, position, 4)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Same as CascadeFirstClickListener, including type 4, but attached to the second selector.
     */
    class CascadeSecondClickListener(val target: View, val delayMillis: Long, val adapter: CompleteInfoAdapter, val required: CompleteInfoResponseRequired?, val position: Int) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            //防止重复点击
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                val parent = target as ClearEditText
                adapter.itemActionListener?.onFieldClick(parent, null, required, position, 4)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Same debounce; the target is cast to FrameLayout and reported with type 5.
     */
    class PhotoClickListener(val target: View, val delayMillis: Long, val adapter: CompleteInfoAdapter, val required: CompleteInfoResponseRequired?, val position: Int) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            //防止重复点击
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                val parent = target as FrameLayout
                adapter.itemActionListener?.onFieldClick(parent, null, required, position, 5)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Same debounce for the first selector of a select-edit row, reported with type 6.
     */
    class SelectEditClickListener(val target: View, val delayMillis: Long, val adapter: CompleteInfoAdapter, val required: CompleteInfoResponseRequired?, val position: Int) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            //防止重复点击
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                val parent = target as ClearEditText
                adapter.itemActionListener?.onFieldClick(parent, null, required, position, 6)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

}
