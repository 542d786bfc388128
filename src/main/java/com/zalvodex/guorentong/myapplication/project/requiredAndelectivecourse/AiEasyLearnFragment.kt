package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

/**
 * The AI easy-learn panel of the optimised course study screen: the page of
 * CourseAiEasyLearnFragment, opened without arguments from the panel's tab.
 */
class AiEasyLearnFragment : CourseAiEasyLearnFragment()
