/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_login_select:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_login_select

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity the twenty-two views of layout activity_login_select that are read, each as a
 * getter that runs findViewById on every access, with no Fragment or Dialog variant. A view
 * missing from the current content makes the read throw, because the declared types are non-null.
 */
val Activity.ivBg: ImageView get() = findViewById(R.id.ivBg)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvPhoneLogin: TextView get() = findViewById(R.id.tvPhoneLogin)
val Activity.tvPasswordLogin: TextView get() = findViewById(R.id.tvPasswordLogin)
val Activity.tvOrganizationalLogin: TextView get() = findViewById(R.id.tvOrganizationalLogin)
val Activity.tvSignIn: TextView get() = findViewById(R.id.tvSignIn)
val Activity.llSecretTips: LinearLayout get() = findViewById(R.id.llSecretTips)
val Activity.llSelectThirdLogin: LinearLayout get() = findViewById(R.id.llSelectThirdLogin)
val Activity.tvThirdLab: TextView get() = findViewById(R.id.tvThirdLab)
/**
 * viewLineLeft and viewLineRight are typed as plain View, so a view of any class under these ids
 * passes the cast, and callers get only the View API unless they cast further.
 */
val Activity.viewLineLeft: View get() = findViewById(R.id.viewLineLeft)
val Activity.viewLineRight: View get() = findViewById(R.id.viewLineRight)
val Activity.llThirdLoginBtn: LinearLayout get() = findViewById(R.id.llThirdLoginBtn)
val Activity.clOneKeyAndWeChat: ConstraintLayout get() = findViewById(R.id.clOneKeyAndWeChat)
val Activity.ivOneKeyLogin: ImageView get() = findViewById(R.id.ivOneKeyLogin)
val Activity.ivWechat: ImageView get() = findViewById(R.id.ivWechat)
val Activity.clThird: ConstraintLayout get() = findViewById(R.id.clThird)
/**
 * ivWangyuan, ivCounsellorSchool, ivCollegePartySchool, ivMiddleSchoolPartySchool and ivIdeology,
 * like ivOneKeyLogin and ivWechat, are also declared for an Activity in the activity_mobile_login
 * package, so a file that imports both packages must qualify them.
 */
val Activity.ivWangyuan: ImageView get() = findViewById(R.id.ivWangyuan)
val Activity.ivCounsellorSchool: ImageView get() = findViewById(R.id.ivCounsellorSchool)
val Activity.ivCollegePartySchool: ImageView get() = findViewById(R.id.ivCollegePartySchool)
val Activity.ivMiddleSchoolPartySchool: ImageView get() = findViewById(R.id.ivMiddleSchoolPartySchool)
val Activity.ivIdeology: ImageView get() = findViewById(R.id.ivIdeology)
val Activity.tvSecretTips: TextView get() = findViewById(R.id.tvSecretTips)
