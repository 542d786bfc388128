package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

/**
 * The AI question panel of the optimised course study screen: the AI study companion of
 * CourseAiCompanionFragment, opened without arguments from the panel's tab.
 */
class AiAskDoubtFragment : CourseAiCompanionFragment()
