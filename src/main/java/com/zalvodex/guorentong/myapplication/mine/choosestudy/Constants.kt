package com.zalvodex.guorentong.myapplication.mine.choosestudy

/**
 * The business dictionaries the enrolment form picks from, by the asset each one ships in.
 */
object Constants {
    /** 学历: the education levels. */
    const val DIC_DEGREE = "diploma.json"

    /** 学位: bachelor, master, doctor. */
    const val DIC_SCXL = "degree.json"

    const val DIC_POLITICS = "politicalStatus.json"

    const val DIC_NATION = "ethnicities.json"
}
