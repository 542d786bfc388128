/*
 * Bundles the record lists of one statistics response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ItemDescStatisticsResponseData(
        val getcourseList: List<ItemDescStatisticsGetcourse>?,
        val studyFileCourse: List<ItemDescStatisticsStudyFileCourse>?,
        val studyFileExam: List<ItemDescStatisticsStudyFileExam>?,
        val studyFileLive: List<ItemDescStatisticsStudyFileLive>?,
        val courseExamList:MutableList<ItemDescStatisticsCourseExam>,
        val studyFileMeeting:MutableList<ItemStudyFileMeetingExam>,
        val offlineCourse:MutableList<ItemOfflineCourseExam>
)
