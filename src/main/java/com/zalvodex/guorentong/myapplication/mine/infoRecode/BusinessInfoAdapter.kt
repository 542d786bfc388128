/*
 * Turns a list of BusinessInfoResponseData form fields into RecyclerView rows and reports user
 * edits through OnItemFixListener. getItemType maps each item's dictType to a view type,
 * createItemViewHolder inflates the matching layout, and bindItem fills that row's views and
 * attaches input filters, watchers and click listeners. Typed-text rows only report changes while
 * focused, because their watcher is added when focus arrives and removed when it leaves. Picker
 * rows keep one watcher per view in a view tag, removed before the text is rebound and added back
 * afterwards. onItemFixListener is lateinit, so it must be assigned before the first bind or any
 * callback reaches it.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.text.DecimalInputFilter
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.text.NoSpaceInputFilter

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * datas and the footer flag false go straight to BaseFooterAdapter, and index seeds
 * currentPosition during init.
 */
class BusinessInfoAdapter(private val context: CommonBaseActivity, datas: MutableList<BusinessInfoResponseData>, index: Int) : BaseFooterAdapter<BusinessInfoResponseData>(context, datas, false) {
    /**
     * One emoji filter instance is shared by the filter arrays of every row this adapter binds.
     */
    private val inputFilter: EmojiInputFilter
    /**
     * Read without a null check in bindItem and in every click listener, so it must be assigned
     * before the list is bound.
     */
    lateinit var onItemFixListener: OnItemFixListener
    var currentPosition = -1

    init {
        inputFilter = EmojiInputFilter(context)
        currentPosition = index
    }

    /**
     * Dispatches on the holder's class rather than on dictType. A null item is bound as empty text
     * and treated as not required.
     */
    override fun bindItem(businessInfoResponses: BusinessInfoResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompleteInfoEditViewHolder) {
            val itemView = holder.itemView
            // A fresh watcher is built on every bind but attached only by the focus listener set
            // at the end of this branch, so the setShowText call just below does not report the
            // bound value as an edit.
            val textWatcher = EditTextWatcher(businessInfoResponses, itemView.findViewById<View>(R.id.cetEdit) as ClearEditText, position, datas, onItemFixListener)
            val clearEditListener = ClearEditListener(businessInfoResponses, itemView.findViewById<View>(R.id.cetEdit) as ClearEditText, position, datas, onItemFixListener)
            (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).showKey = businessInfoResponses?.name ?: ""
            (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).setShowText(businessInfoResponses?.value ?: "")
            // Comparing a nullable Int to 1 yields false for a null item or a null flag.
            val isRequired = businessInfoResponses?.isRequired == 1
            if (isRequired) {
                (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).tagVisibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).tagVisibility = 1
            }
            // Only dictType 1 and 5 set filters, input type and hint here. For any other type they
            // stay as the layout or an earlier bind of this recycled view left them.
            val dictType = businessInfoResponses?.dictType
            if (businessInfoResponses != null && dictType == 1) {
                val minValue = businessInfoResponses.minValue
                val dicFormat = businessInfoResponses.dicFormat
                // dictLength sets the MaxLengthInputFilter limit and is also written into the
                // hint, so the hint and the enforced limit always match.
                val dictLength = businessInfoResponses.dictLength
                (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).etValue?.filters = arrayOf<InputFilter>(inputFilter, MaxLengthInputFilter(context, dictLength), NoSpaceInputFilter(context))
                (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).hintText = "最多可输入" + dictLength + "个字"
            } else if (businessInfoResponses != null && dictType == 5) {
                // Decimal row: the keyboard allows digits and a decimal point, and
                // DecimalInputFilter, configured by dicFormat, is added after the emoji, length
                // and no-space filters.
                val minValue = businessInfoResponses.minValue
                val dicFormat = businessInfoResponses.dicFormat
                val dictLength = businessInfoResponses.dictLength
                (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).etValue?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).etValue?.filters = arrayOf<InputFilter>(inputFilter, MaxLengthInputFilter(context, dictLength), NoSpaceInputFilter(context), DecimalInputFilter(dicFormat))
                // With minValue 1 and dictLength 100, dicFormat 0 gives a hint with just the range
                // 1 to 100. dicFormat 2 appends a clause that carries the 2 as the decimal-place
                // count.
                if (dicFormat == 0) {
                    (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).hintText = "${businessInfoResponses.minValue}至${businessInfoResponses.dictLength}"
                } else {
                    (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).hintText = "${businessInfoResponses.minValue}至${businessInfoResponses.dictLength}" + "，" + "最多" + businessInfoResponses.dicFormat + "位小数"
                }
            }
            (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).clearTextListener = clearEditListener
            (itemView.findViewById<View>(R.id.cetEdit) as ClearEditText).etValue?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onEditFocusChanged(itemView, textWatcher, view, hasFocus) }
        } else if (holder is CompleteInfoManyEditViewHolder) {
            // Multi-line remark row. It reuses the watch-only-while-focused pattern through
            // onManyEditFocusChanged.
            val itemView = holder.itemView
            // Like the single-line watcher, this one is attached only on focus, so the setText
            // call below is not reported.
            val textWatcher = MultiEditTextWatcher(businessInfoResponses, itemView.findViewById<View>(R.id.etRemarkContents) as EditText, position, datas, onItemFixListener)
            val clearEditListener = MultiEditClearListener(businessInfoResponses, itemView.findViewById<View>(R.id.etRemarkContents) as EditText, position, datas, onItemFixListener)
            (itemView.findViewById<View>(R.id.tvMulitTextKey) as TextView).text = businessInfoResponses?.name ?: ""
            (itemView.findViewById<View>(R.id.etRemarkContents) as EditText).setText(businessInfoResponses?.value ?: "")
            // INVISIBLE rather than GONE keeps the tag's space, so labels stay aligned whether or
            // not the field is required.
            val isRequired = businessInfoResponses?.isRequired == 1
            if (isRequired) {
                (itemView.findViewById<View>(R.id.tvMulitTextTag) as TextView).visibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.tvMulitTextTag) as TextView).visibility = View.INVISIBLE
            }
            // Unlike the single-line row, filters and hint are applied for every non-null item,
            // whatever its dictType.
            if (businessInfoResponses != null) {
                (itemView.findViewById<View>(R.id.etRemarkContents) as EditText).setFilters(arrayOf<InputFilter>(inputFilter, MaxLengthInputFilter(context, businessInfoResponses.dictLength), NoSpaceInputFilter(context)))
                (itemView.findViewById<View>(R.id.etRemarkContents) as EditText).hint = "最多可输入" + businessInfoResponses.dictLength + "个字"
            }
            (itemView.findViewById<View>(R.id.etRemarkContents) as EditText).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onManyEditFocusChanged(itemView, textWatcher, view, hasFocus) }
        } else if (holder is CompleteInfoSelectViewHolder) {
            // The watchers are detached before the new text is set and reattached after it.
            // Otherwise a recycled view's old watcher would fire onItemChanged for this bind, and
            // watchers would pile up on each rebind.
            val itemView = holder.itemView
            detachTextWatcher((itemView.findViewById<View>(R.id.cetSelect) as ClearEditText).tvText, R.id.cetSelect)
            detachTextWatcher((itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText).tvText, R.id.cetSecondSelect)
            (itemView.findViewById<View>(R.id.cetSelect) as ClearEditText).showKey = businessInfoResponses?.name ?: ""
            (itemView.findViewById<View>(R.id.cetSelect) as ClearEditText).setShowText(businessInfoResponses?.firstValue ?: "")
            val isRequired = businessInfoResponses?.isRequired == 1
            if (isRequired) {
                (itemView.findViewById<View>(R.id.cetSelect) as ClearEditText).tagVisibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.cetSelect) as ClearEditText).tagVisibility = 1
            }
            // Clicks are throttled at 800 ms. The listener reports the view with a null value so
            // the host can supply the choice.
            val selectView = itemView.findViewById<View>(R.id.cetSelect) as ClearEditText
            selectView.setOnClickListener(SelectClickListener(selectView, 800L, this, itemView, businessInfoResponses, position))

            // Attached after setShowText, so only later changes to tvText reach onItemChanged.
            attachTextWatcher((itemView.findViewById<View>(R.id.cetSelect) as ClearEditText).tvText, R.id.cetSelect, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener.onItemChanged(businessInfoResponses, position, datas)
                }

            })
            // When isSecond is not true, the second picker is hidden and its watcher stays
            // detached by the call at the top of this branch.
            if (businessInfoResponses?.isSecond == true) {
                (itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText).setShowText(businessInfoResponses.secondValue
                        ?: "")
                (itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText).visibility = View.VISIBLE
                val secondSelectView = itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText
                secondSelectView.setOnClickListener(SecondSelectClickListener(secondSelectView, 800L, this, itemView, businessInfoResponses, position))

                attachTextWatcher((itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText).tvText, R.id.cetSecondSelect, object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        onItemFixListener.onItemChanged(businessInfoResponses, position, datas)
                    }

                })
            } else {
                (itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText).visibility = View.GONE
            }
        } else if (holder is CompleteInfoTimeSelectViewHolder) {
            // Shared by dictType 2 and 6, since both of those view types inflate this holder. It
            // uses the same detach, set text, attach order.
            val itemView = holder.itemView
            detachTextWatcher((itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText).tvText, R.id.cetTimeSelect)

            (itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText).showKey = businessInfoResponses?.name ?: ""
            (itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText).setShowText(businessInfoResponses?.value ?: "")
            val isRequired = businessInfoResponses?.isRequired == 1
            if (isRequired) {
                (itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText).tagVisibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText).tagVisibility = 1
            }

            val timeSelectView = itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText
            timeSelectView.setOnClickListener(TimeSelectClickListener(timeSelectView, 800L, this, itemView, businessInfoResponses, position))

            attachTextWatcher((itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText).tvText, R.id.cetTimeSelect, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener.onItemChanged(businessInfoResponses, position, datas)
                }

            })
        } else if (holder is CompleteInfoCascadeViewHolder) {
            // Cascade row with two pickers. Only the first picker shows the required tag and the
            // label.
            val itemView = holder.itemView
            detachTextWatcher((itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText).tvText, R.id.cetCascadeFirstSelect)
            detachTextWatcher((itemView.findViewById<View>(R.id.cetCascadeSecondSelect) as ClearEditText).tvText, R.id.cetCascadeSecondSelect)

            (itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText).showKey = businessInfoResponses?.name ?: ""
            (itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText).setShowText(businessInfoResponses?.firstValue ?: "")
            (itemView.findViewById<View>(R.id.cetCascadeSecondSelect) as ClearEditText).setShowText(businessInfoResponses?.secondValue ?: "")
            val isRequired = businessInfoResponses?.isRequired == 1
            if (isRequired) {
                (itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText).tagVisibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText).tagVisibility = 1
            }
            // Both cascade listeners report TYPE_CASCADE rather than the item's dictType.
            val cascadeFirstView = itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText
            cascadeFirstView.setOnClickListener(CascadeFirstClickListener(cascadeFirstView, 800L, this, itemView, businessInfoResponses, position))
            val cascadeSecondView = itemView.findViewById<View>(R.id.cetCascadeSecondSelect) as ClearEditText
            cascadeSecondView.setOnClickListener(CascadeSecondClickListener(cascadeSecondView, 800L, this, itemView, businessInfoResponses, position))

            attachTextWatcher((itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText).tvText, R.id.cetCascadeFirstSelect, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener.onItemChanged(businessInfoResponses, position, datas)
                }

            })

            attachTextWatcher((itemView.findViewById<View>(R.id.cetCascadeSecondSelect) as ClearEditText).tvText, R.id.cetCascadeSecondSelect, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    onItemFixListener.onItemChanged(businessInfoResponses, position, datas)
                }

            })
        } else {
            // Any other holder, such as the base adapter's footer, is left as it is.
            val itemView = holder.itemView
        }
    }

    /**
     * Subtracts the header count to index into datas. With one header, adapter position 1 reads
     * datas[0]. A null or empty list defers to the base type.
     */
    override fun getItemType(position: Int): Int {
        val dataPosition = position - getHeaderCount()
        if (datas == null || datas!!.isEmpty()) {
            return super.getItemType(position)
        } else {
            val dictType = datas!![dataPosition].dictType
            // The view-type constants equal their dictType values, so the mapping is identity for
            // 0 and 2 through 7. dictType 1 and any unlisted value, such as 9, become TYPE_EDIT.
            when (dictType) {
                2 -> return TYPE_TIME
                3 -> return TYPE_TIME_ALT
                4 -> return TYPE_MANY_EDIT
                5 -> return TYPE_EDIT_ALT
                6 -> return TYPE_CASCADE_TIME
                7 -> return TYPE_CASCADE
                0 -> return TYPE_SELECT
                else -> return TYPE_EDIT
            }
        }

    }

    /**
     * Clearing blanks the field, hides the clear icon, reports a null value with the item's
     * dictType (1 for a null item) and then calls onItemChanged.
     */
    class ClearEditListener(private val data: BusinessInfoResponseData?, private val clearEditText: ClearEditText?, private val position: Int, private val dataList: List<BusinessInfoResponseData>?, private val listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            clearEditText?.setShowText(null)
            clearEditText?.ivClear?.visibility = View.GONE
            listener?.onValueChanged(clearEditText, null, data, position, data?.dictType ?: 1)
            listener?.onItemChanged(data, position, dataList)
        }

    }

    /**
     * Reports a cleared value without touching the EditText's own text.
     */
    class MultiEditClearListener(private val data: BusinessInfoResponseData?, private val editText: EditText?, private val position: Int, private val dataList: List<BusinessInfoResponseData>?, private val listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
            listener?.onItemChanged(data, position, dataList)
        }

    }

    /**
     * Same reporting contract as EditTextWatcher, applied to the plain multi-line EditText.
     */
    class MultiEditTextWatcher(private val data: BusinessInfoResponseData?, private val editText: EditText?, private val position: Int, private val dataList: List<BusinessInfoResponseData>?, private val listener: OnItemFixListener?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Text equal to data.contents is ignored. Blank text such as "  " is reported as null,
         * anything else as the string itself, and onItemChanged follows either report.
         */
        override fun afterTextChanged(s: Editable?) {
            val currentValue = s.toString()
            if (currentValue != data?.contents) {
                if (s.isNullOrBlank()) {
                    listener?.onValueChanged(editText, null, data, position, data?.dictType
                            ?: 1)
                } else {
                    listener?.onValueChanged(editText, s.toString(), data, position, data?.dictType
                            ?: 1)
                }
                listener?.onItemChanged(data, position, dataList)
            }

        }

    }

    /**
     * Attached only while the field has focus, so it sees typing but not text set during binding.
     */
    class EditTextWatcher(private val data: BusinessInfoResponseData?, private val editText: ClearEditText?, private val position: Int, private val dataList: List<BusinessInfoResponseData>?, private val listener: OnItemFixListener?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * The comparison is against contents, not the value field shown at bind. Typing that makes
         * the text equal contents sends no callbacks.
         */
        override fun afterTextChanged(s: Editable?) {
            val currentValue = s.toString()
            if (currentValue != data?.contents) {
                if (s.isNullOrBlank()) {
                    listener?.onValueChanged(editText, null, data, position, data?.dictType
                            ?: 1)
                } else {
                    listener?.onValueChanged(editText, s.toString(), data, position, data?.dictType
                            ?: 1)
                }
                listener?.onItemChanged(data, position, dataList)
            }
        }

    }

    /**
     * The holders carry no fields. Every view is found by id during bindItem.
     */
    class CompleteInfoEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoManyEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoTimeSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CompleteInfoCascadeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * onValueChanged carries the source view, the new text or null, the item, its position and a
     * type code. onItemChanged follows each edit with the full list.
     */
    interface OnItemFixListener {
        fun onValueChanged(view: View?, value: String?, data: BusinessInfoResponseData?, position: Int, type: Int)
        fun onItemChanged(data: BusinessInfoResponseData?, position: Int, dataList: List<BusinessInfoResponseData>?)
    }

    /**
     * The view id doubles as the tag key, which satisfies setTag's rule that keys be resource ids.
     * A null textView makes this a no-op.
     */
    private fun detachTextWatcher(textView: TextView?, key: Int) {
        (textView?.getTag(key) as? TextWatcher)?.let { textView.removeTextChangedListener(it) }
        textView?.setTag(key, null)
    }

    /**
     * Stores the watcher under the key so the next bind's detachTextWatcher can find and remove
     * it. It must be paired with that call or watchers accumulate.
     */
    private fun attachTextWatcher(textView: TextView?, key: Int, watcher: TextWatcher) {
        textView?.setTag(key, watcher)
        textView?.addTextChangedListener(watcher)
    }

    // The text watcher is only attached while the field has focus.
    private fun onEditFocusChanged(thisWith: View, textWatcher: TextWatcher?, view: View, hasFocus: Boolean) {
        // Both branches use the same watcher captured at bind time, so losing focus removes
        // exactly what gaining focus added.
        if (hasFocus) {
            (thisWith.findViewById<View>(R.id.cetEdit) as ClearEditText).etValue?.addTextChangedListener(textWatcher)
        } else {
            (thisWith.findViewById<View>(R.id.cetEdit) as ClearEditText).etValue?.removeTextChangedListener(textWatcher)
        }
    }

    /**
     * Mirrors onEditFocusChanged for the remark EditText.
     */
    private fun onManyEditFocusChanged(thisWith: View, textWatcher: TextWatcher?, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            (thisWith.findViewById<View>(R.id.etRemarkContents) as EditText).addTextChangedListener(textWatcher)
        } else {
            (thisWith.findViewById<View>(R.id.etRemarkContents) as EditText).removeTextChangedListener(textWatcher)
        }
    }

    /**
     * TYPE_EDIT_ALT reuses the edit layout, and TYPE_TIME and TYPE_CASCADE_TIME share the time
     * layout. TYPE_TIME_ALT and any unknown type fall to the default edit layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MANY_EDIT -> CompleteInfoManyEditViewHolder(inflater.inflate(R.layout.item_many_edit_complete_info, parent, false))
            TYPE_SELECT -> CompleteInfoSelectViewHolder(inflater.inflate(R.layout.item_select_complete_info, parent, false))
            TYPE_EDIT -> CompleteInfoEditViewHolder(inflater.inflate(R.layout.item_edit_complete_info, parent, false))
            TYPE_EDIT_ALT -> CompleteInfoEditViewHolder(inflater.inflate(R.layout.item_edit_complete_info, parent, false))
            TYPE_TIME -> CompleteInfoTimeSelectViewHolder(inflater.inflate(R.layout.item_cascade_complete_time_info, parent, false))
            TYPE_CASCADE -> CompleteInfoCascadeViewHolder(inflater.inflate(R.layout.item_cascade_complete_info, parent, false))
            TYPE_CASCADE_TIME -> CompleteInfoTimeSelectViewHolder(inflater.inflate(R.layout.item_cascade_complete_time_info, parent, false))
            else -> CompleteInfoEditViewHolder(inflater.inflate(R.layout.item_edit_complete_info, parent, false))
        }
    }

    /**
     * Each constant equals the dictType that getItemType maps to it.
     */
    companion object {
        const val TYPE_SELECT = 0
        const val TYPE_EDIT = 1
        const val TYPE_TIME = 2
        const val TYPE_TIME_ALT = 3
        const val TYPE_MANY_EDIT = 4
        const val TYPE_EDIT_ALT = 5
        const val TYPE_CASCADE_TIME = 6
        const val TYPE_CASCADE = 7
    }
}
