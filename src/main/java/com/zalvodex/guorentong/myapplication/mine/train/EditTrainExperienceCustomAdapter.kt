/*
 * Drives a form list in which each row is one configurable field of a study-record category, and
 * whose header shows a student's details. `getItemType` maps each row's dictType to a view type,
 * `createItemViewHolder` inflates the matching layout, and `bindItem` fills the row, validates it
 * and wires its listeners. Typed text and taps both flow out through one `OnItemFixListener`.
 * Typed text is also written back into the row object's contents. Two adapter-wide flags drive
 * every rebind: `trainExperienceFlag` decides whether saved contents are refilled, and
 * `requiredCheckEnabled` decides whether empty required fields are flagged.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.util.WeakHashMap

import androidx.recyclerview.widget.RecyclerView

import app.util.CommonUtils
import app.util.DateUtils
import app.util.LogUtils2
import app.text.RangeDecimalInputFilter

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import kotlin.jvm.internal.Ref

/**
 * Binds the rows after the header; `trainExperienceFlag` equal to 1 means saved contents are
 * refilled into the fields on each bind.
 */
class EditTrainExperienceCustomAdapter(
    private val context: CommonBaseActivity, datas: List<StudyRecordCategoryCustomResponseData>,
    private var trainExperienceFlag: Int
) : BaseFooterAdapter<StudyRecordCategoryCustomResponseData>(context, datas, false) {

    /**
     * Student shown in the header; while null, `onBindHeader` writes none of the header values.
     */
    private var student: GetStudentInfoResponseUser? = null
    /**
     * When true, each bind shows the required message under any empty required field; set through
     * `setRequiredCheck`.
     */
    private var requiredCheckEnabled: Boolean = false
    /**
     * Text for the header's type value; a null or blank value is shown as "--".
     */
    private var typeText: String? = "--"


    /**
     * Receives every tap and text change from the rows; `setOnItemFixListener` must be called
     * before the user touches a row, or reading this lateinit property throws.
     */
    private lateinit var onItemFixListener: OnItemFixListener

    // The watcher each text field got at its last bind, so a rebind removes it before the field is
    // refilled for another item.
    private val rowWatchers = WeakHashMap<EditText, TextWatcher>()

    /**
     * Detaches the watcher recorded for this field, if any, so its old row data and position stop
     * receiving edits.
     */
    private fun dropRowWatcher(field: EditText) {
        rowWatchers.remove(field)?.let { field.removeTextChangedListener(it) }
    }

    /**
     * Stores the header data, then rebinds everything so the header picks up the new student and
     * type text.
     */
    fun updateStudentInfo(student: GetStudentInfoResponseUser?, typeText: String?) {
        this.student = student
        this.typeText = typeText
        notifyDataSetChanged()
    }

    /**
     * Toggling this rebinds all rows, so empty required fields show or hide their message without
     * any typing.
     */
    fun setRequiredCheck(check: Boolean) {
        this.requiredCheckEnabled = check
        notifyDataSetChanged()
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    /**
     * Row positions are shifted by the header count before indexing `datas`. Known dictType codes
     * become their own view type; any other code becomes `TYPE_SINGLE_TEXT`. For example, dictType
     * 2 maps to the single-line text layout. A null dictType is read as 0, which equals
     * `TYPE_SELECT`.
     */
    override fun getItemType(position: Int): Int {
        val realPosition = position - getHeaderCount()
        if (datas.isNullOrEmpty()) {
            return super.getItemType(position)
        }

        // Logs every lookup, so this runs once for each position RecyclerView asks about.
        val dictType = datas!![realPosition].dictType ?: 0
        LogUtils2.e("TAG", "position---$position---dictType---$dictType")
        return when (dictType) {
            TYPE_SELECT -> TYPE_SELECT
            TYPE_MULTI_TEXT -> TYPE_MULTI_TEXT
            TYPE_INT_TEXT -> TYPE_INT_TEXT
            TYPE_DATE -> TYPE_DATE
            TYPE_START_END -> TYPE_START_END
            else -> TYPE_SINGLE_TEXT
        }
    }

    /**
     * One layout per view type; the holder class is what `bindItem` later checks to choose its
     * branch.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SELECT -> {
                val view = inflater.inflate(R.layout.item_single_select_eec_info, parent, false)
                BusinessInfoSelectViewHolder(view)
            }

            TYPE_MULTI_TEXT -> {
                val view = inflater.inflate(R.layout.item_mulit_text_eec_info, parent, false)
                BusinessInfoMulitTextViewHolder(view)
            }

            TYPE_INT_TEXT -> {
                val view = inflater.inflate(R.layout.item_int_text_eec_info, parent, false)
                BusinessInfoIntTextViewHolder(view)
            }

            TYPE_DATE -> {
                val view = inflater.inflate(R.layout.item_date_eec_info, parent, false)
                BusinessInfoDateViewHolder(view)
            }

            TYPE_START_END -> {
                val view = inflater.inflate(R.layout.item_start_end_info, parent, false)
                BusinessInfoStartEndViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.item_single_text_info, parent, false)
                BusinessInfoSingleTextViewHolder(view)
            }
        }
    }

    /**
     * Each branch runs in the same order: show or hide the row on `isShow`, set the required star,
     * label and any refilled value, replace the listeners, then set the required message from the
     * current field content. The anonymous watchers and lambdas capture this bind's `data` and
     * `position`, which is why text watchers are dropped at the start of a rebind.
     */
    override fun bindItem(data: StudyRecordCategoryCustomResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BusinessInfoSelectViewHolder) {
            // Rows with `isShow` other than 1 collapse to GONE and get no listeners.
            if (data?.isShow == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.llSingleSelect).visibility = View.VISIBLE

                // INVISIBLE rather than GONE keeps the star's space, so labels stay aligned
                // whether or not a row is required.
                if (data?.isRequired == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleSelectTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleSelectTag).visibility = View.INVISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.tvSingleSelectKey).text = data?.name ?: ""

                // The value view carries the row's dictId as its tag and is passed to the
                // listener, so the receiver can read it.
                holder.itemView.findViewById<TextView>(R.id.tvSingleSelectValue).setTag(data?.dictId)

                // flag 为 1 时回填已保存的内容
                if (trainExperienceFlag == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleSelectValue).setText(data?.contents ?: "")
                }

                // The tap is only forwarded; choosing and showing a value is left to the listener,
                // which gets the value TextView.
                holder.itemView.findViewById<LinearLayout>(R.id.llSingleSelectValue)
                    .setOnClickListener { view ->
                        val lastClickTime = view.getLastClickTime()
                        val nowTime = System.currentTimeMillis()
                        // A tap counts only if more than 800 ms have passed since the last
                        // accepted tap stored on the same view, so a double tap opens one picker.
                        // A Checkable view bypasses the wait.
                        if (nowTime - lastClickTime > 800 || (view is Checkable)) {
                            view.setLastClickTime(nowTime)
                            onItemFixListener.onItemFix(
                                holder.itemView.findViewById<TextView>(R.id.tvSingleSelectValue), null,
                                data, position, TYPE_SELECT
                            )
                        }
                    }

                // Checked after any refill, so a refilled value suppresses the required message.
                val selectValue: CharSequence? =
                    holder.itemView.findViewById<TextView>(R.id.tvSingleSelectValue).getText()
                if (data?.isRequired == 1 && requiredCheckEnabled && (selectValue.isNullOrEmpty())) {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleSelectRequired).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleSelectRequired).visibility = View.GONE
                }

            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llSingleSelect).visibility = View.GONE
            }

        } else if (holder is BusinessInfoMulitTextViewHolder) {
            // Must run before `setText` below, or refilling the field would fire the previous
            // item's watcher and overwrite that item's contents.
            dropRowWatcher(holder.itemView.findViewById(R.id.etRemarkContent))
            if (data?.isShow == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.llMulitText).visibility = View.VISIBLE

                if (data?.isRequired == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvMulitTextTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvMulitTextTag).visibility = View.INVISIBLE
                }

                // Without refill mode, the field only gets a hint built from `dictLength`.
                if (trainExperienceFlag == 1) {
                    holder.itemView.findViewById<EditText>(R.id.etRemarkContent)
                        .setText(Editable.Factory.getInstance().newEditable(data?.contents ?: ""))
                } else {
                    holder.itemView.findViewById<EditText>(R.id.etRemarkContent)
                        .setHint("最多输入" + data?.dictLength + "字")
                }

                // `setFilters` replaces every filter on the field; with a null `dictLength`, the
                // filter left from the last bind stays.
                data?.dictLength?.let {
                    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it.toInt()))
                    holder.itemView.findViewById<EditText>(R.id.etRemarkContent).setFilters(filters)
                }


                holder.itemView.findViewById<TextView>(R.id.tvMulitTextKey).text = data?.name ?: ""
                // Added after the refill, so setting saved text does not call the listener. Each
                // typed change reports the new text, or null when the text is blank.
                holder.itemView.findViewById<EditText>(R.id.etRemarkContent)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Blank text leaves `data.contents` as it was and reports null to the
                            // listener.
                            if (s.isNullOrBlank()) {
                                onItemFixListener.onItemFix(
                                    holder.itemView.findViewById<EditText>(R.id.etRemarkContent), null,
                                    data, position, TYPE_MULTI_TEXT
                                )
                            } else {
                                // Typed text is stored on the row object itself, so it survives
                                // scrolling and is refilled on rebind in refill mode.
                                data?.contents = s.toString()
                                onItemFixListener.onItemFix(
                                    holder.itemView.findViewById<EditText>(R.id.etRemarkContent), s.toString(),
                                    data, position, TYPE_MULTI_TEXT
                                )

                                // Typing clears the required message at once, without waiting for
                                // a rebind.
                                holder.itemView.findViewById<TextView>(R.id.tvMulitTextRequired).visibility = View.GONE
                            }
                        }
                    }.also { rowWatchers[holder.itemView.findViewById(R.id.etRemarkContent)] = it })

                // Reads the field after refill, so an empty field in a required row is flagged
                // only while the check is enabled.
                val mulitTextValue: Editable? =
                    holder.itemView.findViewById<EditText>(R.id.etRemarkContent).getText()
                if (data?.isRequired == 1 && requiredCheckEnabled && mulitTextValue.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tvMulitTextRequired).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvMulitTextRequired).visibility = View.GONE
                }

            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llMulitText).visibility = View.GONE
            }

        } else if (holder is BusinessInfoIntTextViewHolder) {
            // Same ordering need as the multi-line branch: detach before `setText` reaches the
            // field.
            dropRowWatcher(holder.itemView.findViewById(R.id.etNumValue))
            if (data?.isShow == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.llNum).visibility = View.VISIBLE

                if (data?.isRequired == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvNumTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvNumTag).visibility = View.INVISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.tvNumKey).text = data?.name ?: ""

                if (trainExperienceFlag == 1) {
                    holder.itemView.findViewById<EditText>(R.id.etNumValue)
                        .setText(Editable.Factory.getInstance().newEditable(data?.contents ?: ""))
                }

                // The decimal count is boxed in an IntRef so the focus listener below shares it. A
                // null `dictFormat` means 0 decimals.
                val formatNumber = Ref.IntRef().apply { element = data?.dictFormat?.toInt() ?: 0 }

                // 获取最大长度 dictLength，如果为空或 0 则使用默认值 99999999
                val maxLength = data?.dictLength?.toInt()?.takeIf { it != 0 } ?: 99999999

                // The value from the line above is passed together with 0 and the decimal count;
                // for example, `dictLength` 500 with `dictFormat` 2 yields
                // `RangeDecimalInputFilter(0, 500, 2)`.
                val inputFilter = RangeDecimalInputFilter(0, maxLength, formatNumber.element)
                val filters = arrayOf<InputFilter>(inputFilter)
                holder.itemView.findViewById<EditText>(R.id.etNumValue).setFilters(filters)
                holder.itemView.findViewById<EditText>(R.id.etNumValue)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            if (s.isNullOrBlank()) {
                                onItemFixListener.onItemFix(
                                    holder.itemView.findViewById<EditText>(R.id.etEditValue), null,
                                    data, position, TYPE_INT_TEXT
                                )
                            } else {
                                // Unlike the text rows, the number is trimmed before it is stored
                                // and reported.
                                val sV = s.toString().trim()
                                data?.contents = sV
                                onItemFixListener.onItemFix(
                                    holder.itemView.findViewById<EditText>(R.id.etEditValue), sV,
                                    data, position, TYPE_INT_TEXT
                                )

                                holder.itemView.findViewById<TextView>(R.id.tvNumRequired).visibility = View.GONE
                            }
                        }
                    }.also { rowWatchers[holder.itemView.findViewById(R.id.etNumValue)] = it })
                // `setOnFocusChangeListener` replaces the previous listener, so a recycled field
                // formats with this row's decimal count only.
                holder.itemView.findViewById<EditText>(R.id.etNumValue)
                    .setOnFocusChangeListener { v, hasFocus ->
                        formatNumberOnFocusLost(holder.itemView, formatNumber, v, hasFocus)
                    }

                val numValue: Editable? = holder.itemView.findViewById<EditText>(R.id.etNumValue).getText()
                if (data?.isRequired == 1 && requiredCheckEnabled && numValue.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tvNumRequired).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvNumRequired).visibility = View.GONE
                }

            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llNum).visibility = View.GONE
            }

        } else if (holder is BusinessInfoDateViewHolder) {
            // Date rows are tap-only, so there is no watcher to drop; the value is refilled as
            // plain text.
            if (data?.isShow == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.VISIBLE

                if (data?.isRequired == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvDateTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDateTag).visibility = View.INVISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.tvDateKey).text = data?.name ?: ""

                if (trainExperienceFlag == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvDateValue).text = data?.contents ?: ""
                }

                // The listener gets the date TextView with code `TYPE_DATE`, and is expected to
                // show the picked value there.
                holder.itemView.findViewById<LinearLayout>(R.id.llDateValue)
                    .setOnClickListener { view ->
                        val lastClickTime = view.getLastClickTime()
                        val nowTime = System.currentTimeMillis()
                        if (nowTime - lastClickTime > 800 || (view is Checkable)) {
                            view.setLastClickTime(nowTime)
                            onItemFixListener.onItemFix(
                                holder.itemView.findViewById<TextView>(R.id.tvDateValue), null,
                                data, position, TYPE_DATE
                            )
                        }
                    }

                // A date row counts as empty if its TextView shows nothing after refill.
                val dateValue: CharSequence? = holder.itemView.findViewById<TextView>(R.id.tvDateValue).getText()
                if (data?.isRequired == 1 && requiredCheckEnabled && dateValue.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tvDateRequired).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDateRequired).visibility = View.GONE
                }

            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.GONE
            }

        } else if (holder is BusinessInfoStartEndViewHolder) {
            // Start and end share one row; each half has its own tap target, and its own message
            // under it.
            if (data?.isShow == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.llStartEnd).visibility = View.VISIBLE

                if (data?.isRequired == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvStartEndTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvStartEndTag).visibility = View.INVISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.tvTrainTimeKey).text = data?.name ?: ""

                if (trainExperienceFlag == 1) {
                    // Saved contents hold both times joined by "|": for example, "A|B" gives start
                    // A and end B.
                    val split = data?.contents?.split("|")
                    if (split != null) {
                        // A start time already on the row object wins over the saved contents;
                        // otherwise the split value is copied onto the row object so later binds
                        // reuse it.
                        if (data?.startTime.isNullOrEmpty()) {
                            holder.itemView.findViewById<TextView>(R.id.tvStartTimeValue).setText(split[0])
                            data?.startTime = split[0]
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tvStartTimeValue).setText(data?.startTime)
                        }
                        if (data?.endTime.isNullOrEmpty()) {
                            holder.itemView.findViewById<TextView>(R.id.tvEndTimeValue).setText(split[1])
                            data?.endTime = split[1]
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tvEndTimeValue).setText(data?.endTime)
                        }
                    }

                }

                // The two halves are told apart by code: `CODE_START_TIME` for the start half and
                // `CODE_END_TIME` for the end half, instead of a view type.
                holder.itemView.findViewById<LinearLayout>(R.id.llStartTimeValue)
                    .setOnClickListener { view ->
                        val lastClickTime = view.getLastClickTime()
                        val nowTime = System.currentTimeMillis()
                        if (nowTime - lastClickTime > 800 || (view is Checkable)) {
                            view.setLastClickTime(nowTime)
                            onItemFixListener.onItemFix(
                                holder.itemView.findViewById<TextView>(R.id.tvStartTimeValue), null,
                                data, position, CODE_START_TIME
                            )
                        }
                    }

                holder.itemView.findViewById<LinearLayout>(R.id.llEndTimeValue)
                    .setOnClickListener { view ->
                        val lastClickTime = view.getLastClickTime()
                        val nowTime = System.currentTimeMillis()
                        if (nowTime - lastClickTime > 800 || (view is Checkable)) {
                            view.setLastClickTime(nowTime)
                            onItemFixListener.onItemFix(
                                holder.itemView.findViewById<TextView>(R.id.tvEndTimeValue), null,
                                data, position, CODE_END_TIME
                            )
                        }
                    }

                val startTime: CharSequence? = holder.itemView.findViewById<TextView>(R.id.tvStartTimeValue).getText()
                val endTime: CharSequence? = holder.itemView.findViewById<TextView>(R.id.tvEndTimeValue).getText()
                // Required rows use the required text in both messages. They show a message only
                // while the check is enabled; otherwise, the messages keep the visibility they
                // had.
                if (data?.isRequired == 1) {
                    val requiredString = context.getString(R.string.required_fields_cannot_be_empty)
                    holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).setText(requiredString)
                    holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).setText(requiredString)

                    // Each half is flagged on its own, so an empty start and an empty end can both
                    // show.
                    if (requiredCheckEnabled) {
                        if (startTime.isNullOrEmpty()) {
                            holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).visibility =
                                View.VISIBLE
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).visibility =
                                View.GONE
                        }
                        if (endTime.isNullOrEmpty()) {
                            holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).visibility =
                                View.VISIBLE
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).visibility = View.GONE
                        }
                    }

                } else {
                    // Optional rows may be left fully empty, but filling just one half flags the
                    // other half.
                    val noEmpty = context.getString(R.string.no_empty)
                    holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).setText(noEmpty)
                    holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).setText(noEmpty)

                    if (!startTime.isNullOrEmpty() && endTime.isNullOrEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).visibility = View.VISIBLE
                    } else if (!endTime.isNullOrEmpty() && startTime.isNullOrEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).visibility = View.GONE
                    }
                }
                // Runs after the checks above and overrides them. When both times are set, any
                // earlier message is hidden, and only an order error can show.
                if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
                    val startDateMillis = DateUtils.parseDateMillis(startTime!!.toString())
                    val endDateMillis = DateUtils.parseDateMillis(endTime!!.toString())
                    // The end message is swapped for the order text when the start parses later
                    // than the end; equal times pass.
                    if (startDateMillis > endDateMillis) {
                        val notStartDateEndDate = context.getString(R.string.not_startDate_endDate)
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).setText(notStartDateEndDate)
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired0).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tvStartEndRequired1).visibility = View.GONE
                    }
                }
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llStartEnd).visibility = View.GONE
            }

        } else {
            // Covers `TYPE_SINGLE_TEXT` and every unknown dictType; the drop must again precede
            // the refill.
            dropRowWatcher(holder.itemView.findViewById(R.id.etSingleTextValue))
            if (data?.isShow == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.llSingleText).visibility = View.VISIBLE

                if (data?.isRequired == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleTextTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleTextTag).visibility = View.INVISIBLE
                }

                holder.itemView.findViewById<TextView>(R.id.tvSingleTextKey).text = data?.name ?: ""

                if (trainExperienceFlag == 1) {
                    holder.itemView.findViewById<EditText>(R.id.etSingleTextValue)
                        .setText(Editable.Factory.getInstance().newEditable(data?.contents ?: ""))
                }

                // As in the multi-line branch, a null `dictLength` keeps whatever filters the
                // field had.
                data?.dictLength?.let {
                    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it.toInt()))
                    holder.itemView.findViewById<EditText>(R.id.etSingleTextValue).setFilters(filters)
                }

                // Hooks up the clear icon; its callback copies the field's current text into
                // `contents`, the same field the watcher below writes.
                holder.itemView.findViewById<EditText>(R.id.etSingleTextValue).addClearWatcher(
                    holder.itemView.findViewById<ImageView>(R.id.ivSingleTextClear)
                ) {
                    data?.contents = holder.itemView.findViewById<EditText>(R.id.etSingleTextValue).text.toString()
                }

                // Registered after the refill and recorded in `rowWatchers`, for the same reason
                // as in the multi-line branch.
                holder.itemView.findViewById<EditText>(R.id.etSingleTextValue)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            if (s.isNullOrBlank()) {
                                onItemFixListener.onItemFix(
                                    holder.itemView.findViewById<EditText>(R.id.etSingleTextValue), null,
                                    data, position, TYPE_SINGLE_TEXT
                                )
                            } else {
                                data?.contents = s.toString()
                                onItemFixListener.onItemFix(
                                    holder.itemView.findViewById<EditText>(R.id.etSingleTextValue), s.toString(),
                                    data, position, TYPE_SINGLE_TEXT
                                )

                                holder.itemView.findViewById<TextView>(R.id.tvSingleTextRequired).visibility = View.GONE
                            }
                        }
                    }.also { rowWatchers[holder.itemView.findViewById(R.id.etSingleTextValue)] = it })

                // Read after refill; an empty field in a required row is flagged only while the
                // check is enabled.
                val singleTextValue: Editable? =
                    holder.itemView.findViewById<EditText>(R.id.etSingleTextValue).getText()
                if (data?.isRequired == 1 && requiredCheckEnabled && singleTextValue.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleTextRequired).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvSingleTextRequired).visibility = View.GONE
                }

            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.llSingleText).visibility = View.GONE
            }

        }
    }


    /**
     * 静态内部类ViewHolder
     */
    class BusinessInfoSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class BusinessInfoMulitTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class BusinessInfoIntTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class BusinessInfoDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class BusinessInfoStartEndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class BusinessInfoSingleTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Lets the base class bind the header first, then overwrites the student values; each blank or
     * null value is shown as "--".
     */
    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        student?.let {
            val zero = "--"
            val itemView: View = holder.itemView
            itemView.findViewById<TextView>(R.id.tvNameValue).text =
                if (it.realname.isNullOrBlank()) zero else it.realname
            // Gender shows the enum's value, or "--" when the gender is null.
            itemView.findViewById<TextView>(R.id.tvGenderValue).text =
                it.gender?.value ?: zero
            itemView.findViewById<TextView>(R.id.tvIdCardValue).text =
                if (it.identity.isNullOrBlank()) zero else it.identity
            itemView.findViewById<TextView>(R.id.tvDutiesValue).text =
                if (it.dutiesName.isNullOrBlank()) zero else it.dutiesName
            itemView.findViewById<TextView>(R.id.tvRankValue).text =
                if (it.rankName.isNullOrBlank()) zero else it.rankName
            itemView.findViewById<TextView>(R.id.tvUseLevelValue).text =
                if (it.categoryName.isNullOrBlank()) zero else it.categoryName
            itemView.findViewById<TextView>(R.id.tvWorkUnitValue).text =
                if (it.unitName.isNullOrBlank()) zero else it.unitName
            // The type value comes from `typeText`, which `updateStudentInfo` sets along with the
            // student.
            itemView.findViewById<TextView>(R.id.tvTypeValue).text =
                if (typeText.isNullOrBlank()) zero else typeText
        }
    }


    /**
     * Swaps the row list through the base class's `setDatas`.
     */
    override fun resetDatas(datas: MutableList<StudyRecordCategoryCustomResponseData>?) {
        setDatas(datas)
    }

    /**
     * The view type values equal the dictType codes they stand for, so `getItemType` can return
     * the matched code unchanged.
     */
    companion object {
        const val TYPE_SELECT: Int = 0
        const val TYPE_SINGLE_TEXT: Int = 1
        const val TYPE_MULTI_TEXT: Int = 4
        const val TYPE_INT_TEXT: Int = 5
        const val TYPE_DATE: Int = 6
        const val TYPE_START_END: Int = 7


        /**
         * Listener codes for the two halves of a start-end row; they are distinct from every view
         * type value, so the listener can tell a half from a whole row.
         */
        const val CODE_START_TIME: Int =  111
        const val CODE_END_TIME: Int =  222

        /**
         * Runs when the number field loses focus. A non-empty trimmed value is rewritten with
         * `formatNumber.element` decimals through `CommonUtils.formatDecimal`. Empty text is left
         * alone.
         */
        private fun formatNumberOnFocusLost(
            itemView: View,
            formatNumber: Ref.IntRef,
            v: View?,
            hasFocus: Boolean
        ) {
            if (!hasFocus) {
                // 失去焦点时进行格式化
                val numValve = itemView.findViewById<EditText>(R.id.etNumValue).text.toString().trim()
                if (numValve.isNotEmpty()) {
                    // `setText` here fires the number watcher, so the formatted value also reaches
                    // `data.contents` and the listener.
                    val newValue = CommonUtils.formatDecimal(numValve, formatNumber.element)
                    itemView.findViewById<EditText>(R.id.etNumValue).setText(newValue)
                }
            }
        }
    }

    /**
     * The row branches call `onItemFix` with the relevant view, and with the trimmed or raw text
     * or null. Null is passed for a tap or for blank text. The call also carries the row object,
     * its bind position, and a code: a `TYPE_*` value, or `CODE_START_TIME` or `CODE_END_TIME`.
     */
    interface OnItemFixListener {
        fun onItemFix(
            v: View?,
            s: String?,
            data: StudyRecordCategoryCustomResponseData?,
            position: Int,
            code: Int
        )
    }

}
