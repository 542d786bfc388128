/*
 * Holds one course entry together with its exam, progress, period and state values as an immutable
 * data class. Every property is nullable, so absent values appear as null.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * count, examName and imgUrl are typed Any?, so readers must check the runtime type before use.
 * Progress, duration and period are kept as String? and must be parsed before any arithmetic;
 * equality and copy cover all eighteen properties.
 */
data class ItemDescStatisticsCourseExam(val count: Any?,
                                        val courseId: String?,
                                        val courseName: String?,
                                        val courseProgress: String?,
                                        val durationSecond: String?,
                                        val examId: String?,
                                        val examName: Any?,
                                        val examProgress: String?,
                                        val examState: String?,
                                        val id: String?,
                                        val imgUrl: Any?,
                                        val itemExamId: String?,
                                        val originalId: String?,
                                        val period: String?,
                                        val periodGeted: String?,
                                        val state: String?,
                                        val thirdCourse: Int?,
                                        val totalStudyProgress: String?)
