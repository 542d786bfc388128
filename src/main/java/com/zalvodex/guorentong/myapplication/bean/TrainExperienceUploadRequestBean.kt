/*
 * Request body for saving a training experience, with mutable fields so they can be changed after
 * construction. The non-null fields without defaults must be supplied, while the others default to
 * null. Attached files reuse the file type from the description response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceUploadRequestBean(
    var saveType: Int,
    var id: String? = null,
    var projectName: String,
    var trainingWorkUnit: String,
    var trainingYear: String,
    var trainingStartTime: String,
    var trainingEndTime: String,
    var studyHours: String,
    var studyScore: String? = null,
    var trainingPlace: String? = null,
    var remark: String? = null,
    var fileJson: List<TrainExperienceDescResponseFileJson>? = null,
    var certificateNumber: String? = null,
    var certificateTime: String? = null,
    var certificateImagePath: String? = null,
    var trainingType: String,
    var businessDict: String
)
