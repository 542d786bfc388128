/*
 * Binds sign-up form fields, one SignupconfigSstudentData each, to RecyclerView rows whose layout
 * depends on the field's dictType: single-line text, multi-line text, one- or two-level select,
 * time and cascade pickers. getItemType maps dictType to a view type, createItemViewHolder
 * inflates the matching layout, and bindItem fills labels, required tags, input filters and
 * listeners. No value is stored here. Every edit, clear or selector tap is reported to the
 * OnItemFixListener, which the click listener classes reach through getListener. Select-style rows
 * keep one TextWatcher per text view so that a recycled row reports only for its current position.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.util.WeakHashMap

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.text.DecimalInputFilter
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.text.NoSpaceInputFilter

import kotlinx.android.synthetic.main.item_cascade_complete_info.view.*
import kotlinx.android.synthetic.main.item_cascade_complete_time_info.view.*
import kotlinx.android.synthetic.main.item_edit_complete_info.view.*
import kotlinx.android.synthetic.main.item_many_edit_complete_info.view.*
import kotlinx.android.synthetic.main.item_select_complete_info.view.*

class ClooseStudyEnrollInfoAdapter(val context: CommonBaseActivity, datas: MutableList<SignupconfigSstudentData>)
    : BaseFooterAdapter<SignupconfigSstudentData>(context, datas, false) {

    // View type codes. 0 and 2 to 7 equal the dictType values that getItemType maps from them, and
    // TYPE_EDIT (1) is the fallback for any other dictType.
    companion object {
        const val TYPE_SELECT = 0
        const val TYPE_EDIT = 1
        const val TYPE_TIME = 2
        const val TYPE_DICT_3 = 3
        const val TYPE_MANY_EDIT = 4
        const val TYPE_DICT_5 = 5
        const val TYPE_TIME_CASCADE = 6
        const val TYPE_CASCADE = 7
    }

    // Receives every report; while null, nothing is reported. The edit-field watchers copy this
    // value when they are built in bindItem, whereas the anonymous watchers and the click
    // listeners read it when they fire.
    private var listener: OnItemFixListener? = null
    // A single emoji filter placed first in every text field's filter array.
    private val emojiFilter: EmojiInputFilter = EmojiInputFilter(context)
    // The watcher last attached to each selector text view, so a rebind can replace it.
    private val rowWatchers = WeakHashMap<TextView, TextWatcher>()

    // Removes the watcher from the previous bind before adding the new one. Without this, a
    // recycled row would fire onDataChanged for both its old and its new data and position. A null
    // view is skipped. Keys are held weakly, so views the RecyclerView drops are not kept
    // reachable through this map.
    private fun setRowWatcher(textView: TextView?, watcher: TextWatcher) {
        textView ?: return
        rowWatchers.remove(textView)?.let { textView.removeTextChangedListener(it) }
        textView.addTextChangedListener(watcher)
        rowWatchers[textView] = watcher
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.listener = onItemFixListener
    }

    // The click listener classes call this at click time, so they see the current listener.
    fun getListener(): OnItemFixListener? = listener

    // Chooses the branch by holder class rather than by dictType, so TYPE_DICT_3 and TYPE_DICT_5
    // rows arrive here as CompleteInfoEditViewHolder. A null data shows empty labels and values
    // and takes the not-required path.
    override fun bindItem(data: SignupconfigSstudentData?, holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is CompleteInfoEditViewHolder) {
            // Both helpers are built again on every bind, so they carry this bind's data and
            // position.
            val textWatcher = ClearEditTextWatcher(data, holder.itemView.cetEdit, position, datas, listener)
            val listenerTmp = ClearEditTextClearListener(data, holder.itemView.cetEdit, position, datas, listener)
            holder.itemView.cetEdit.showKey = data?.name ?: ""
            holder.itemView.cetEdit.setShowText(data?.value ?: "")
            if (data?.isRequired == 1) {
                holder.itemView.cetEdit.tagVisibility = View.VISIBLE
            } else {
                holder.itemView.cetEdit.tagVisibility = 1
            }
            // Only dictType 1 and 5 set filters, input type and hint here; other dictTypes leave
            // them untouched.
            when (data?.dictType) {
                1 -> {
                    val minValue = data.minValue
                    val dicFormat = data.dicFormat
                    val dictLength = data.dictLength
                    // Filters apply in array order: emoji removal, then the dictLength cap, then
                    // space rejection.
                    holder.itemView.cetEdit.etValue?.filters = arrayOf(emojiFilter, MaxLengthInputFilter(context, dictLength),
                            NoSpaceInputFilter(context))
                    holder.itemView.cetEdit.hintText = "最多可输入${dictLength}个字"
                }
                5 -> {
                    val minValue = data.minValue
                    val dicFormat = data.dicFormat
                    val dictLength = data.dictLength
                    // Numeric keyboard with a decimal point. DecimalInputFilter receives
                    // dicFormat, which the hint below shows as the allowed number of decimal
                    // places.
                    holder.itemView.cetEdit.etValue?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    holder.itemView.cetEdit.etValue?.filters = arrayOf(emojiFilter, MaxLengthInputFilter(context, dictLength),
                            NoSpaceInputFilter(context), DecimalInputFilter(dicFormat))
                    // Example: minValue 0, dictLength 100 and dicFormat 2 give a hint showing the
                    // range 0 to 100 with at most 2 decimal places. dicFormat 0 leaves out the
                    // decimals part.
                    if (dicFormat == 0) {
                        holder.itemView.cetEdit.hintText = "${data.minValue}至${data.dictLength}"
                    } else {
                        holder.itemView.cetEdit.hintText = "${data.minValue}至${data.dictLength}，最多${data.dicFormat}位小数"
                    }
                }
            }

            holder.itemView.cetEdit.clearTextListener = listenerTmp

            // The watcher is attached only while the field has focus, so setShowText above and
            // other updates made while the field is unfocused are not reported as edits. Losing
            // focus detaches it again.
            holder.itemView.cetEdit.etValue?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    holder.itemView.cetEdit.etValue?.addTextChangedListener(textWatcher)
                } else {
                    holder.itemView.cetEdit.etValue?.removeTextChangedListener(textWatcher)
                }
            }
        } else if (holder is CompleteInfoManyEditViewHolder) {
            // The multi-line field follows the same pattern: a watcher built on every bind that
            // carries this data and position.
            val textWatcher = RemarkWatcher(data, holder.itemView.etRemarkContents, position, datas, listener)
            val listenerTmp = RemarkClearListener(data, holder.itemView.etRemarkContents, position, datas, listener)
            holder.itemView.tvMulitTextKey.text = data?.name ?: ""
            holder.itemView.etRemarkContents.setText(data?.value ?: "")
            if (data?.isRequired == 1) {
                holder.itemView.tvMulitTextTag.visibility = View.VISIBLE
            } else {
                holder.itemView.tvMulitTextTag.visibility = View.INVISIBLE
            }
            // Filters and hint are set only when data exists, and both come from dictLength.
            data?.let {
                holder.itemView.etRemarkContents.filters = arrayOf(emojiFilter, MaxLengthInputFilter(context, it.dictLength),
                        NoSpaceInputFilter(context))
                holder.itemView.etRemarkContents.hint = "最多可输入${it.dictLength}个字"
            }
            // Attached and detached on focus, the same way as the single-line field.
            holder.itemView.etRemarkContents.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    holder.itemView.etRemarkContents.addTextChangedListener(textWatcher)
                } else {
                    holder.itemView.etRemarkContents.removeTextChangedListener(textWatcher)
                }
            }
        } else if (holder is CompleteInfoSelectViewHolder) {
            // Select row: the first level shows firstValue, and a value is chosen by a tap through
            // SelectClickListener rather than by typing.
            holder.itemView.cetSelect.showKey = data?.name ?: ""
            holder.itemView.cetSelect.setShowText(data?.firstValue ?: "")
            if (data?.isRequired == 1) {
                holder.itemView.cetSelect.tagVisibility = View.VISIBLE
            } else {
                holder.itemView.cetSelect.tagVisibility = 1
            }
            // 800 ms debounce: taps at t and t+500 give one report, and a third tap at t+900 gives
            // another, because only accepted taps move the stored time.
            holder.itemView.cetSelect.setOnClickListener(SelectClickListener(holder.itemView.cetSelect, 800,
                    this, holder.itemView, data, position))
            // This watcher is not focus-gated, so any change to the shown text reports
            // onDataChanged for this row's data and position.
            setRowWatcher(holder.itemView.cetSelect.tvText, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    listener?.onDataChanged(data, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // The second level is shown only when secondList exists and has items. For a null list
            // the comparison gives null, not false, so the selector is hidden then as well.
            if (data?.secondList?.isEmpty() == false) {
                holder.itemView.cetSecondSelect.setShowText(data?.secondValue ?: "")
                holder.itemView.cetSecondSelect.visibility = View.VISIBLE
                holder.itemView.cetSecondSelect.setOnClickListener(SecondSelectClickListener(holder.itemView.cetSecondSelect, 800,
                        this, holder.itemView, data, position))
                setRowWatcher(holder.itemView.cetSecondSelect.tvText, object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        listener?.onDataChanged(data, position, datas)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            } else {
                holder.itemView.cetSecondSelect.visibility = View.GONE
            }
        } else if (holder is CompleteInfoTimeSelectViewHolder) {
            // Time rows, including TYPE_TIME_CASCADE, which shares this holder. The value is
            // chosen through TimeSelectClickListener.
            holder.itemView.cetTimeSelect.showKey = data?.name ?: ""
            holder.itemView.cetTimeSelect.setShowText(data?.value ?: "")
            if (data?.isRequired == 1) {
                holder.itemView.cetTimeSelect.tagVisibility = View.VISIBLE
            } else {
                holder.itemView.cetTimeSelect.tagVisibility = 1
            }
            holder.itemView.cetTimeSelect.setOnClickListener(TimeSelectClickListener(holder.itemView.cetTimeSelect,
                    800, this, holder.itemView, data, position))
            setRowWatcher(holder.itemView.cetTimeSelect.tvText, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    listener?.onDataChanged(data, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        } else if (holder is CompleteInfoCascadeViewHolder) {
            // Cascade row: firstValue and secondValue fill the two selectors, and only the first
            // selector carries the label and the required tag.
            holder.itemView.cetCascadeFirstSelect.showKey = data?.name ?: ""
            holder.itemView.cetCascadeFirstSelect.setShowText(data?.firstValue ?: "")
            holder.itemView.cetCascadeSecondSelect.setShowText(data?.secondValue ?: "")
            if (data?.isRequired == 1) {
                holder.itemView.cetCascadeFirstSelect.tagVisibility = View.VISIBLE
            } else {
                holder.itemView.cetCascadeFirstSelect.tagVisibility = 1
            }
            // Each selector has its own debounced listener and its own stored last-click time, and
            // both report type 7.
            holder.itemView.cetCascadeFirstSelect.setOnClickListener(CascadeFirstClickListener(holder.itemView.cetCascadeFirstSelect, 800,
                    this, holder.itemView, data, position))
            holder.itemView.cetCascadeSecondSelect.setOnClickListener(CascadeSecondClickListener(holder.itemView.cetCascadeSecondSelect, 800,
                    this, holder.itemView, data, position))
            // A separate watcher is kept for each selector's text and replaced on rebind; a change
            // to either one reports the whole row.
            setRowWatcher(holder.itemView.cetCascadeFirstSelect.tvText, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    listener?.onDataChanged(data, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            setRowWatcher(holder.itemView.cetCascadeSecondSelect.tvText, object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    listener?.onDataChanged(data, position, datas)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    // Header rows come first, so the data index is position minus the header count; with one
    // header, position 3 reads datas[2]. With no data, the base class decides. dictType 1 and any
    // unmapped value, such as 8, give TYPE_EDIT.
    override fun getItemType(position: Int): Int {
        val index = position - getHeaderCount()
        return if (datas.isNullOrEmpty()) {
            super.getItemType(position)
        } else {
            when (datas!![index].dictType) {
                0 -> TYPE_SELECT
                2 -> TYPE_TIME
                3 -> TYPE_DICT_3
                4 -> TYPE_MANY_EDIT
                5 -> TYPE_DICT_5
                6 -> TYPE_TIME_CASCADE
                7 -> TYPE_CASCADE
                else -> TYPE_EDIT
            }
        }
    }

    // Several types share a layout: TYPE_TIME_CASCADE uses the time layout, and TYPE_EDIT,
    // TYPE_DICT_3, TYPE_DICT_5 and any unknown type use the single-line edit layout.
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MANY_EDIT -> {
                CompleteInfoManyEditViewHolder(inflater.inflate(R.layout.item_many_edit_complete_info, parent, false))
            }
            TYPE_TIME, TYPE_TIME_CASCADE -> {
                CompleteInfoTimeSelectViewHolder(inflater.inflate(R.layout.item_cascade_complete_time_info, parent,
                        false))
            }
            TYPE_SELECT -> {
                CompleteInfoSelectViewHolder(inflater.inflate(R.layout.item_select_complete_info, parent, false))
            }
            TYPE_CASCADE -> {
                CompleteInfoCascadeViewHolder(inflater.inflate(R.layout.item_cascade_complete_info, parent, false))
            }
            else -> {
                CompleteInfoEditViewHolder(inflater.inflate(R.layout.item_edit_complete_info, parent, false))
            }
        }
    }

    // These holder classes only mark the row kind for bindItem's branches; their views are read
    // through synthetic properties on itemView.
    class CompleteInfoEditViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    class CompleteInfoManyEditViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    class CompleteInfoSelectViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
    class CompleteInfoTimeSelectViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
    class CompleteInfoCascadeViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    // Callbacks through which the rows report. A null value means cleared or blank text, and every
    // selector tap also passes null.
    interface OnItemFixListener {
        fun onValueChanged(view: View?, value: String?, data: SignupconfigSstudentData?, position: Int, dictType: Int)

        fun onDataChanged(data: SignupconfigSstudentData?, position: Int, datas: MutableList<SignupconfigSstudentData>?)
    }

    // Reports typed text from a single-line field. Nothing happens when the text equals
    // data.value. Blank text, such as three spaces, is sent as null, and a null data falls back to
    // dictType 1. Each value report is followed by onDataChanged.
    class ClearEditTextWatcher(var data: SignupconfigSstudentData?, var editView: ClearEditText?, var position: Int,
                               var datas: MutableList<SignupconfigSstudentData>?, var listener: OnItemFixListener?) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString() != data?.value) {
                if (s != null && !s.isBlank()) {
                    listener?.onValueChanged(editView, s?.toString(), data, position, data?.dictType ?: 1)
                } else {
                    listener?.onValueChanged(editView, null, data, position, data?.dictType ?: 1)
                }
                listener?.onDataChanged(data, position, datas)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    // Runs when the field's clear action fires. It empties the shown text and hides the clear
    // icon, then reports null and calls onDataChanged, in that order.
    class ClearEditTextClearListener(var data: SignupconfigSstudentData?, var editView: ClearEditText?, var position: Int,
                                     var datas: MutableList<SignupconfigSstudentData>?, var listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            editView?.setShowText(null)
            editView?.ivClear?.visibility = View.GONE
            listener?.onValueChanged(editView, null, data, position, data?.dictType ?: 1)
            listener?.onDataChanged(data, position, datas)
        }
    }

    // Multi-line counterpart of ClearEditTextWatcher with the same rules: no report when the text
    // equals data.value, and blank text is sent as null.
    class RemarkWatcher(var data: SignupconfigSstudentData?, var editText: EditText?, var position: Int,
                        var datas: MutableList<SignupconfigSstudentData>?, var listener: OnItemFixListener?) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString() != data?.value) {
                if (s != null && !s.isBlank()) {
                    listener?.onValueChanged(editText, s?.toString(), data, position, data?.dictType ?: 1)
                } else {
                    listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
                }
                listener?.onDataChanged(data, position, datas)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    // Reports a null value and onDataChanged but, unlike ClearEditTextClearListener, leaves
    // editText itself unchanged.
    class RemarkClearListener(var data: SignupconfigSstudentData?, var editText: EditText?, var position: Int,
                              var datas: MutableList<SignupconfigSstudentData>?, var listener: OnItemFixListener?) : ClearEditText.ClearTextListener {
        override fun onClear() {
            listener?.onValueChanged(editText, null, data, position, data?.dictType ?: 1)
            listener?.onDataChanged(data, position, datas)
        }
    }
}
