package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

/**
 * The AI notes panel of the optimised course study screen: the AI note page of
 * CourseAiNoteLearnFragment, opened without arguments from the panel's tab.
 */
class AiCourseNotesFragment : CourseAiNoteLearnFragment()
