/*
 * Builds a form row that shows either an editable EditText with a clear icon or a read-only
 * TextView with an arrow, plus an optional tag, label, bottom line and tips text. Construction
 * runs in a fixed order. First the XML attributes are read into the properties while the child
 * views are still null, so each setter only stores its value. Then the layout is inflated and
 * every property is reassigned to itself so that its setter reaches the views. Last, the clear
 * icon is wired from the values read.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.addClearWatcher

/**
 * 可以清空输入的输入框
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Visibility codes used by the XML attributes and the visibility properties; the setters map
   * them to the platform View constants, which have different values.
   */
  companion object {
    const val VISIBLE = 0
    const val INVISIBLE = 1
    const val GONE = 2

    /**
     * Consumes only the Enter key code, and does so for both key-down and key-up since keyEvent is
     * not inspected, passing tvText to CommonUtils.hideKeyboard; every other key returns false so
     * the EditText handles it as usual.
     */
    fun handleKeyDown(
      clearEditText: ClearEditText,
      context: Context,
      view: View?,
      i: Int,
      keyEvent: KeyEvent?
    ): Boolean {
      if (i == KeyEvent.KEYCODE_ENTER) {
        CommonUtils.hideKeyboard(clearEditText.tvText, context)
        return true
      }
      return false
    }
  }

  interface AfterTextListener {
    fun afterTextChanged()
  }

  interface ClearTextListener {
    fun onClear()
  }

  /**
   * Child views stay null until initViews finds them, which is why every setter uses safe calls.
   */
  var tvTag: TextView? = null

  var tvLab: TextView? = null

  var rlEdit: RelativeLayout? = null

  var etValue: EditText? = null

  var ivClear: ImageView? = null

  var llText: LinearLayout? = null

  var tvText: TextView? = null

  var ivText: ImageView? = null

  var tvTips: TextView? = null
  var tvPlaceholder1: TextView? = null
  var tvPlaceholder2: TextView? = null
  var afterTextListener: AfterTextListener? = null
  var clearTextListener: ClearTextListener? = null

  /**
   * A code outside 0 to 2 is stored but matches no branch, so the tag view keeps its current
   * visibility.
   */
  var tagVisibility = 0
    set(value) {
      field = value
      when (value) {
        ClearEditText.VISIBLE -> tvTag?.visibility = View.VISIBLE
        ClearEditText.INVISIBLE -> tvTag?.visibility = View.INVISIBLE
        ClearEditText.GONE -> tvTag?.visibility = View.GONE
      }
    }

  var showKeyVisibility = 0
    set(value) {
      field = value
      when (value) {
        ClearEditText.VISIBLE -> tvLab?.visibility = View.VISIBLE
        ClearEditText.INVISIBLE -> tvLab?.visibility = View.INVISIBLE
        ClearEditText.GONE -> tvLab?.visibility = View.GONE
      }
    }

  /**
   * When tips are visible or invisible, each placeholder takes up space only if its tag or label
   * does. For example, with tagVisibility GONE and tipsVisibility VISIBLE, tvPlaceholder1 becomes
   * GONE while tvPlaceholder2 follows showKeyVisibility. The other two codes are read at
   * assignment time, so later changes to them leave the placeholders as they were.
   */
  var tipsVisibility = 2
    set(value) {
      field = value
      when (value) {
        ClearEditText.VISIBLE -> {
          tvTips?.visibility = View.VISIBLE
          when (tagVisibility) {
            ClearEditText.VISIBLE, ClearEditText.INVISIBLE -> tvPlaceholder1?.visibility = View.INVISIBLE
            ClearEditText.GONE -> tvPlaceholder1?.visibility = View.GONE
          }
          when (showKeyVisibility) {
            ClearEditText.VISIBLE, ClearEditText.INVISIBLE -> tvPlaceholder2?.visibility = View.INVISIBLE
            ClearEditText.GONE -> tvPlaceholder2?.visibility = View.GONE
          }
        }
        ClearEditText.INVISIBLE -> {
          tvTips?.visibility = View.INVISIBLE
          when (tagVisibility) {
            ClearEditText.VISIBLE, ClearEditText.INVISIBLE -> tvPlaceholder1?.visibility = View.INVISIBLE
            ClearEditText.GONE -> tvPlaceholder1?.visibility = View.GONE
          }
          when (showKeyVisibility) {
            ClearEditText.VISIBLE, ClearEditText.INVISIBLE -> tvPlaceholder2?.visibility = View.INVISIBLE
            ClearEditText.GONE -> tvPlaceholder2?.visibility = View.GONE
          }
        }
        ClearEditText.GONE -> {
          tvTips?.visibility = View.GONE
          tvPlaceholder1?.visibility = View.GONE
          tvPlaceholder2?.visibility = View.GONE
        }
      }
    }

  /**
   * 提示文案颜色
   */
  var tipsColor = Color.GRAY
      set(value) {
        field = value
        tvTips?.setTextColor(value)
      }

  var arrowVisiable = true
      set(value) {
        field = value
        when {
          value -> {
            ivText?.visibility = View.VISIBLE
          }
          else -> {
            ivText?.visibility = View.GONE
          }
        }
      }

  /**
   * Exactly one of the editable row and the read-only row is shown at a time.
   */
  var editable = true
      set(value) {
        field = value
        when {
          value -> {
            rlEdit?.visibility = View.VISIBLE
            llText?.visibility = View.GONE
          }
          else -> {
            rlEdit?.visibility = View.GONE
            llText?.visibility = View.VISIBLE
          }
        }
      }

  /**
   * Also read once by initClearButton, where false leaves the clear icon with no watcher and no
   * click handler.
   */
  var editaLine = true
      set(value) {
        field = value
        when {
          value -> {
            etValue?.setSingleLine(true)
            etValue?.maxLines = 1
          }
          else -> {
            etValue?.setSingleLine(false)
            etValue?.maxLines = Integer.MAX_VALUE
          }
        }
      }

  var bottomViewVisibility = true
      /**
       * Fixes the setter's JVM name for Java callers. The view is looked up by id on each call, so
       * nothing happens before the layout is added.
       */
      @JvmName("setbottomViewVisibility")
      set(value) {
        field = value
        when {
          value -> {
            findViewById<View>(R.id.bottomView)?.visibility = View.VISIBLE
          }
          else -> {
            findViewById<View>(R.id.bottomView)?.visibility = View.GONE
          }
        }
      }

  /**
   * Read only once, in initClearButton during construction, so assigning it later does not change
   * the clear icon.
   */
  var clearButtonVisible = true

  var hintText: String? = "请输入"
      set(value) {
        field = value
        etValue?.hint = value
      }

  var showKey: String? = "姓名"
      set(value) {
        field = value
        tvLab?.text = value
      }

  /**
   * Holds the attribute text until the views exist, and afterwards the last value given to
   * setShowText.
   */
  private var showTextValue: String? = null

  var tips: String? = ""
      set(value) {
        field = value
        tvTips?.text = value
      }

  init {
    readAttributes(context, attrs)
    initViews(context)
    initClearButton()
  }

  private fun initClearButton() {
    ivClear?.also { iv ->
      if (!clearButtonVisible) iv.visibility = View.GONE
      if (clearButtonVisible && editaLine) {
        // The watcher gets the clear icon and a callback that forwards text changes to
        // afterTextListener; the listener is read at call time, so one set after construction is
        // still used.
        etValue?.also { et ->
          et.addClearWatcher(iv) {
            afterTextListener?.also { listener ->
              listener.afterTextChanged()
            }
          }
        }
        // Clicks on the icon are debounced at 800 ms before they reach clearTextListener.
        iv.setOnClickListener(DebouncedClickListener(iv, 800, this))
      }
    }
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    // Entries are read by position in the styleable array.
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText)
    showTextValue = typedArray.getString(8)
    hintText = typedArray.getString(4) ?: "请输入"
    clearButtonVisible = typedArray.getBoolean(5, true)
    editable = typedArray.getBoolean(3, true)
    arrowVisiable = typedArray.getBoolean(0, true)
    showKeyVisibility =
        typedArray.getInteger(7, ClearEditText.VISIBLE)
    tagVisibility = typedArray.getInteger(9, ClearEditText.VISIBLE)
    bottomViewVisibility =
        typedArray.getBoolean(1, true)
    editaLine = typedArray.getBoolean(2, true)
    // Without the attribute the label becomes 名称 rather than the 姓名 initializer, because this
    // assignment runs unconditionally.
    showKey = typedArray.getString(6) ?: "名称"
    tipsVisibility = typedArray.getInteger(11, ClearEditText.GONE)
    tipsColor = typedArray.getColor(
        10,
        context.resources.getColor(R.color.color_999999)
    )
    typedArray.recycle()
  }

  private fun initViews(context: Context) {
    val view = LayoutInflater.from(context).inflate(R.layout.clear_edit_text, null) as LinearLayout
    addView(view)
    tvTag = view.findViewById(R.id.tvTag)
    tvLab = view.findViewById(R.id.tvClearLab)
    rlEdit = view.findViewById(R.id.rlEdit)
    etValue = view.findViewById(R.id.etValue)
    ivClear = view.findViewById(R.id.ivClear)
    llText = view.findViewById(R.id.llText)
    tvText = view.findViewById(R.id.tvText)
    ivText = view.findViewById(R.id.ivText)
    tvTips = view.findViewById(R.id.tvTips)
    tvPlaceholder1 = view.findViewById(R.id.tvPlaceholder1)
    tvPlaceholder2 = view.findViewById(R.id.tvPlaceholder2)
    // These self-assignments re-run each setter now that the views exist; tipsVisibility comes
    // after the two visibilities it reads.
    setShowText(showTextValue)
    hintText = hintText
    editable = editable
    arrowVisiable = arrowVisiable
    showKeyVisibility = showKeyVisibility
    showKey = showKey
    tagVisibility = tagVisibility
    bottomViewVisibility = bottomViewVisibility
    editaLine = editaLine
    tipsVisibility = tipsVisibility
    tipsColor = tipsColor
    etValue?.setOnKeyListener { view, i, keyEvent ->
      handleKeyDown(
          this,
          context, view, i, keyEvent
      )
    }
  }

  /**
   * The getter reads whichever view editable currently selects. The setter is renamed on the JVM
   * because its default name would clash with the setShowText function.
   */
  var showText: String?
    get() = if (editable) etValue?.text.toString() else tvText?.text.toString()
    // The adapters assign the property, the screens call setShowText: both fill the rows.
    @JvmName("assignShowText") set(value) = setShowText(value)

  /**
   * Writes the text to both views, so that toggling editable later keeps the same text on screen.
   */
  fun setShowText(showText: String?) {
    showTextValue = showText
    etValue?.setText(showText)
    tvText?.text = showText
  }

  /**
   * Changes the EditText directly without going through editaLine, so that property keeps its
   * earlier value.
   */
  fun setMultiLines() {
    etValue?.setSingleLine(false)
    etValue?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
  }
}
