/*
 * Checks and submits a set of business-info fields. The loaded BusinessInfoResponseData list
 * describes each field, and the edited values arrive as a map keyed by dictId. hasChangedValues,
 * findValidationError and allRequiredFilled are pure checks the screen can run before sending. The
 * submit methods turn the fields into a JSON string and all go through submitBusinessInfo. That
 * call's outcome reaches the UI only through the two LiveData fields.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.util.CommonUtils
import app.util.LogUtils2

import app.util.text.formatTimestamp

import app.api.ApiRequests
import app.api.ApiResponse

class UpdateBusinessInfoViewModel : BaseNetViewModel() {

  /**
   * Set only in handleResult, after the base observer has processed the response.
   */
  private val resultData = MutableLiveData<ApiResponse>()
  /**
   * Set only on failure, to the response message, else the throwable message, else an empty
   * string.
   */
  private val errorMessage = MutableLiveData<String>()

  /**
   * Exposed as read-only LiveData so only this view model can set the values.
   */
  fun getErrorMessage(): LiveData<String> = errorMessage
  fun getResult(): LiveData<ApiResponse> = resultData

  /**
   * 检查是否有修改过的字段
   */
  fun hasChangedValues(
    businessInfoList: List<BusinessInfoResponseData>,
    fieldMap: Map<String?, String?>
  ): Boolean {
    // Each item is compared against every map entry whose key equals its dictId. The method
    // returns at the first mismatch, and only types 0, 1 and 2 are compared. Nulls on both sides
    // become "", so null against "" counts as unchanged. Example: contents "abc" with map value
    // "abd" gives true.
    for (variable in businessInfoList) {
      val dictId = variable.dictId
      val dictType = variable.dictType
      val contents = variable.contents
      val dateTime = variable.dateTime
      for ((key, value) in fieldMap) {
        val mapValue = value ?: ""
        if (key == dictId) {
          when (dictType) {
            0 -> {
              val selectDictId = variable.selectDictId ?: ""
              if (selectDictId != mapValue) {
                return true
              }
            }
            1 -> {
              // 输入框文本
              val text = contents ?: ""
              if (text != mapValue) {
                return true
              }
            }
            2 -> {
              // 日期选择器
              val date = if (dateTime != null) dateTime.formatTimestamp() else ""
              if (date != mapValue) {
                return true
              }
            }
          }
        }
      }
    }
    // This is also the result for an empty list or when no key matches any dictId.
    return false
  }

  fun findValidationError(
    fieldMap: Map<String?, String?>,
    businessInfoList: List<BusinessInfoResponseData>,
  ): String {
    // The method returns the first error message, or "" if every check passes. Only the length
    // check reads fieldMap. The inner loop checks every item's own fields, so it gives the same
    // answer on each outer pass.
    for (variable in businessInfoList) {

      val dictId = variable.dictId
      val dictType = variable.dictType
      var name = variable.name
      if (name == null) name = ""
      val dictLength = variable.dictLength
      val mapValue = fieldMap[dictId]
      // A missing key counts as length 0, so an absent value never fails the length check.
      val mapValueLength = mapValue?.length ?: 0

      // 检查输入框长度限制
      val isInput = dictType == 1
      // Example: with dictLength 10, an 11-character value returns the name followed by "最多10个字".
      if (isInput && mapValueLength > dictLength) {
        return "$name" + "最多" + dictLength + "个字"
      }

      for (data in businessInfoList) {
        val isRequired = data.isRequired
        when (data.dictType) {
          0 -> { // 级联下拉框
            if (isRequired == 1) {
              val firstValueId = data.firstValueId
              if (firstValueId == null || firstValueId.isBlank()) {
                return "请选择" + data.name
              }
              // The second level of the cascade is required only when isSecond is set.
              if (data.isSecond) {
                val secondValueId = data.secondValueId
                if (secondValueId == null || secondValueId.isBlank()) {
                  return "请选择" + data.name
                }
              }
            }
          }

          1, 4 -> {
            if (isRequired != 1) {
              // This continue moves on to the next data item, not the next outer item.
              continue
            }
            val values = data.value
            if (values == null || values.isBlank()) {
              return "必填项不能为空"
            }
          }

          2, 6, 7 -> {
            if (isRequired != 1) {
              continue
            }
            val values = data.value
            if (values == null || values.isBlank()) {
              return "请选择" + data.name
            }
          }

          5 -> { // 编辑数字输入框
            val minValue = data.minValue // 最小值
            val afterDot = data.dicFormat // 小数位数
            // For this type, dictLength is the maximum and dicFormat is the decimal count.
            // Example: with min 0, max 100 and 2 decimals, "150" fails the range check and "abc"
            // throws into the invalid-number message.
            val maxValue = data.dictLength // 最大值
            val values = data.value
            if (values != null && !values.isBlank()) {
              try {
                val dValue = values.toDouble()
                if ((dValue < minValue) || dValue > maxValue) {
                  if (afterDot == 0) {
                    return (data.name + "：请输入" + minValue + "至" + maxValue + "的数")
                  }
                  return (data.name + "：请输入" + minValue + "至" + maxValue + "的数，最多" + afterDot + "位小数")
                }
                if (!CommonUtils.isDecimalPlacesValid(values, afterDot)) {
                  if (afterDot == 0) {
                    return (data.name + "：请输入" + minValue + "至" + maxValue + "的数")
                  }
                  return (data.name + "：请输入" + minValue + "至" + maxValue + "的数，最多" + afterDot + "位小数")
                }
              } catch (e: NumberFormatException) {
                return data.name + "：输入的不是有效数字"
              }
            } else if (isRequired == 1) {
              return "必填项不能为空"
            }
          }
        }
      }
    }
    return ""
  }

  fun allRequiredFilled(
    fieldMap: Map<String?, String?>,
    requiredBusinessInfoList: List<BusinessInfoResponseData>,
  ): Boolean {
    // The caller must pass only required items, because isRequired is not checked here. Type 0
    // reads the item's own firstValue and secondValueId, while other types read fieldMap. An empty
    // list gives true.
    for (variable in requiredBusinessInfoList) {
      val dictId = variable.dictId
      val dictType = variable.dictType
      val dictLength = variable.dictLength
      val name = variable.name
      val mapValue = fieldMap[dictId]
      val mapValueLength = mapValue?.length ?: 0
      if (variable.dictType == 0) {
        if (variable.firstValue.isNullOrBlank()) {
          return false
        }
        if (variable.isSecond) {
          if (variable.secondValueId.isNullOrBlank()) {
            return false
          }
        }
      } else {
        if (mapValue == null || mapValue.isBlank()) {
          return false
        }
      }
    }
    return true
  }

  fun submitBusinessInfo(
    url: String,
    studentId: String,
    businessDict: String
  ) {
    // businessDict is sent as the JSON body string. addDisposable ties the subscription to this
    // view model. Errors show as a toast, and loading shows in the layout through commonState.
    addDisposable(
      ApiRequests.updateBusinessInfo(
        url, studentId, businessDict,
        object : BaseObserver<ApiResponse>(
          commonState,
          BaseObserver.ERROR_MODEL.TOAST,
          BaseObserver.LOADING_STYLE.LAYOUT
        ) {
          public override fun notifyFailure(response: ApiResponse?, t: Throwable?) {
            // The base handling runs first, then the message is posted for observers.
            super.notifyFailure(response, t)
            var message: String? = ""
            if (response != null) {
              message = response.message
            } else if (t != null) {
              message = t.message
            }
            // setValue must run on the main thread, so these callbacks are expected to arrive
            // there.
            errorMessage.setValue(message ?: "")
          }

          @Throws(GrtException::class)
          public override fun handleResult(result: ApiResponse) {
            super.handleResult(result)
            // Observers receive the whole ApiResponse and must check its contents themselves.
            resultData.setValue(result)
          }
        })
    )
  }

  fun submitBusinessInfoList(
    url: String, studentId: String,
    fieldMap: Map<String?, String?>,
    businessInfoList: List<BusinessInfoResponseData>,
  ) {
    // The request sends the Gson form of fieldMap, so results arrive through getResult and
    // getErrorMessage.
    var jsonObject = ""
    for (businessData in businessInfoList) {
      val dictId = businessData.dictId
      val dictType = businessData.dictType
      val value = fieldMap[dictId]
      when (dictType) {
        1 -> {
          if (value != null) {
            if (jsonObject.isBlank()) {
              jsonObject = "{" + "\"" + dictId + "\"" + ":" + "\"" + value + "\""
            } else {
              jsonObject = "$jsonObject,\"$dictId\":\"$value\""
            }
          }
        }

        2 -> {
          if (value != null) {
            if (jsonObject.isBlank()) {
              jsonObject = "{" + "\"" + dictId + "\"" + ":" + "\"" + value + "\""
            } else {
              jsonObject = jsonObject + ",\"" + dictId + "\"" + ":" + "\"" + value + "\""
            }
          }
        }

        0 -> { // 级联下拉框
          if (value != null) {
            if (jsonObject.isBlank()) {
              jsonObject = "{" + "\"" + value + "\"" + ":null"
            } else {
              jsonObject = "$jsonObject,\"$value\":null"
            }
          }
        }
      }
    }

    if (!jsonObject.isBlank()) {
      jsonObject += "}"
    }

    // 实际提交的是整个 fieldMap 的 JSON
    val s = Gson().toJson(fieldMap)
    // The exact payload is logged before sending.
    LogUtils2.e("TAG---", s)

    submitBusinessInfo(url, studentId, s)
  }

  /**
   * 通用提交所有字段方法
   */
  fun submitFieldMap(
    url: String, studentId: String,
    fieldMap: Map<String, String?>
  ) {
    val gson = Gson()
    var jsonObject = ""
    // Keys and values pass through gson.toJson, so quotes and special characters are escaped. Null
    // values are skipped. Example: {a="1", b=null} becomes {"a":"1"}.
    for ((key, value) in fieldMap) {
      if (value != null) {
        if (jsonObject.isBlank()) {
          jsonObject = "{" + gson.toJson(key) + ":" + gson.toJson(value)
        } else {
          jsonObject = jsonObject + "," + gson.toJson(key) + ":" + gson.toJson(value)
        }
      }
    }
    // An empty map, or one with only null values, sends "" rather than "{}".
    if (!jsonObject.isBlank()) {
      jsonObject += "}"
    }
    submitBusinessInfo(url, studentId, jsonObject)
  }
}
