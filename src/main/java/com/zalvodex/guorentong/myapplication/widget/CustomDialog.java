/*
 * Builds a dialog that lists choices. The rows come either from string-array resources or from
 * lists carried by a RequiredElectiveClick, and the object's course-or-module type code picks
 * which. A caller sets up a Builder with a Context and then calls create. That call inflates the
 * dialog layout and fills one CourseChooseAdapter with a new RequiredElectiveClick per row. It
 * then gives the adapter the new dialog and sizes the content to the full screen width and a fixed
 * fraction of the screen height. The Builder setters return the Builder so calls can be chained.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.Request_Course_Module;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import ui.exam.CourseChooseAdapter;

/**
 * Dialog subclass whose constructors pass the context and optional theme resource straight to
 * Dialog; create uses the theme constructor with R.style.Dialog.
 */
public class CustomDialog extends Dialog {
	public RequiredElectiveClick electiveClick;
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Holds the values for one dialog; the int overloads resolve a resource ID through the stored
	 * context at call time, which the single constructor sets first.
	 */
	public static class Builder {
		public Context context;
		public String title;
		public String message;
		public String positiveButtonText;
		public String negativeButtonText;
		public View contentView;
		public DialogInterface.OnClickListener positiveButtonListener;
		public DialogInterface.OnClickListener negativeButtonListener;
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 *
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so the cast holds only for plain string resources; a
			// resource with styling markup yields a non-String and the cast throws
			// ClassCastException, and the same applies to the other int overloads.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 *
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 *
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 *
		 * @param v
		 * @return
		 */
		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 *
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 *
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 *
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 *
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonListener = listener;
			return this;
		}
		
		/**
		 * Builds a new dialog on each call; electiveClick and its type code must be non-null
		 * because equals is called on the code. A code other than "1" to "6" leaves the list
		 * without an adapter, but the dialog is still sized and returned.
		 */
		public CustomDialog create(RequiredElectiveClick electiveClick) {
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the root's XML layout params are not applied; the size
			// is set explicitly near the end of this method.
			View layout = inflater.inflate(R.layout.required_elective_course_dialog_layout, null);
			RelativeLayout linearLayout=(RelativeLayout)layout.findViewById(R.id.dialog_LinearLayout_id);
			ListView listView=(ListView)linearLayout.findViewById(R.id.required_elective_courseDialog_listView);
			listView.setDivider(null);
			// Type "1": one row per entry of course_click_left, each copying the caller's
			// compulsory-or-elective flag, type code and, when present, its course module.
			if (electiveClick.getCourseOrModuleType().equals("1")) {
				CourseChooseAdapter subjectCourseFilterAdapter = new CourseChooseAdapter(
						context);
				List<RequiredElectiveClick> strs = new ArrayList<RequiredElectiveClick>();
				String[] arrayStr = context.getResources().getStringArray(
						R.array.course_click_left);
				for (int i = 0; i < arrayStr.length; i++) {
					RequiredElectiveClick electiveClickgg = new RequiredElectiveClick();
					electiveClickgg.setCompulsoryOrElective(electiveClick
							.getCompulsoryOrElective());
					electiveClickgg.setCourseOrModuleType(electiveClick
							.getCourseOrModuleType());
					electiveClickgg.setStr(arrayStr[i]);
					// Types are offset by one here: a three-entry array gives rows "-1", "0" and
					// "1", while types "3", "4" and "6" start at "0".
					electiveClickgg.setTypes(String.valueOf(i - 1));
					// Only a non-null module is passed on to the new row.
					if (electiveClick.getRequest_Course_Module()!=null) {
						electiveClickgg.setRequest_Course_Module(electiveClick.getRequest_Course_Module());
					}
					strs.add(electiveClickgg);
				}
				// Each branch gives the adapter the dialog it belongs to, then the rows, and only
				// then attaches it to the ListView.
				subjectCourseFilterAdapter.setDialog(dialog);
				subjectCourseFilterAdapter.setData(strs);
				listView.setAdapter(subjectCourseFilterAdapter);
			} else if(electiveClick.getCourseOrModuleType().equals("2")){
				CourseChooseAdapter subjectCourseFilterAdapter = new CourseChooseAdapter(
						context);
				// Type "2": one row per Request_Course_Module in the caller's list, all sharing
				// the caller's types value; the list must be non-null for the loop.
				List<Request_Course_Module> v=electiveClick.getList();
				List<RequiredElectiveClick> strs = new ArrayList<RequiredElectiveClick>();
				for (Request_Course_Module module : v) {
					RequiredElectiveClick electiveClickgg = new RequiredElectiveClick();
					electiveClickgg.setCompulsoryOrElective(electiveClick
							.getCompulsoryOrElective());
					electiveClickgg.setCourseOrModuleType(electiveClick
							.getCourseOrModuleType());
					electiveClickgg.setRequest_Course_Module(module);
					electiveClickgg.setTypes(electiveClick.getTypes());
					strs.add(electiveClickgg);
				}
				subjectCourseFilterAdapter.setDialog(dialog);
				subjectCourseFilterAdapter.setData(strs);
				listView.setAdapter(subjectCourseFilterAdapter);
			}else if (electiveClick.getCourseOrModuleType().equals("3")) {
				CourseChooseAdapter subjectCourseFilterAdapter = new CourseChooseAdapter(
						context);
				List<RequiredElectiveClick> strs = new ArrayList<RequiredElectiveClick>();
				String[] arrayStr = context.getResources().getStringArray(
						R.array.communication_click);
				for (int i = 0; i < arrayStr.length; i++) {
					RequiredElectiveClick electiveClickgg = new RequiredElectiveClick();
					electiveClickgg.setStr(arrayStr[i]);
					electiveClickgg.setTypes(String.valueOf(i));
					strs.add(electiveClickgg);
				}
				subjectCourseFilterAdapter.setDialog(dialog);
				subjectCourseFilterAdapter.setData(strs);
				listView.setAdapter(subjectCourseFilterAdapter);
			}else if (electiveClick.getCourseOrModuleType().equals("4")) {
				CourseChooseAdapter subjectCourseFilterAdapter = new CourseChooseAdapter(
						context);
				List<RequiredElectiveClick> strs = new ArrayList<RequiredElectiveClick>();
				String[] arrayStr = context.getResources().getStringArray(
						R.array.Journal_click
				);
				for (int i = 0; i < arrayStr.length; i++) {
					RequiredElectiveClick electiveClickgg = new RequiredElectiveClick();
					electiveClickgg.setStr(arrayStr[i]);
					electiveClickgg.setTypes(String.valueOf(i));
					electiveClickgg.setCourseOrModuleType("4");
					strs.add(electiveClickgg);
				}
				subjectCourseFilterAdapter.setDialog(dialog);
				subjectCourseFilterAdapter.setData(strs);
				listView.setAdapter(subjectCourseFilterAdapter);
			}else if (electiveClick.getCourseOrModuleType().equals("5")) {
				CourseChooseAdapter subjectCourseFilterAdapter = new CourseChooseAdapter(
						context);
				// Type "5": one row per DiaryType in the caller's diary list, each given the
				// caller's types and type code "5"; the list must be non-null.
				List<DiaryType> vs=electiveClick.getDiaryTypeList();
				List<RequiredElectiveClick> strs = new ArrayList<RequiredElectiveClick>();
				for (DiaryType v : vs) {
					RequiredElectiveClick electiveClickgg = new RequiredElectiveClick();
					electiveClickgg.setTypes(electiveClick.getTypes());
					electiveClickgg.setDiaryType(v);
					electiveClickgg.setCourseOrModuleType("5");
					strs.add(electiveClickgg);
				}
				subjectCourseFilterAdapter.setDialog(dialog);
				subjectCourseFilterAdapter.setData(strs);
				listView.setAdapter(subjectCourseFilterAdapter);
			}
			else if (electiveClick.getCourseOrModuleType().equals("6")) {
				CourseChooseAdapter subjectCourseFilterAdapter = new CourseChooseAdapter(
						context);
				List<RequiredElectiveClick> strs = new ArrayList<RequiredElectiveClick>();
				String[] arrayStr = context.getResources().getStringArray(
						R.array.all_my_live
				);
				for (int i = 0; i < arrayStr.length; i++) {
					RequiredElectiveClick electiveClickgg = new RequiredElectiveClick();
					electiveClickgg.setStr(arrayStr[i]);
					electiveClickgg.setTypes(String.valueOf(i));
					electiveClickgg.setCourseOrModuleType("6");
					strs.add(electiveClickgg);
				}
				subjectCourseFilterAdapter.setDialog(dialog);
				subjectCourseFilterAdapter.setData(strs);
				listView.setAdapter(subjectCourseFilterAdapter);
			}

			int width =CommonUtils.getScreenWidth(context);
			//必修选修内容部分布局的高度
			int height =CommonUtils.getScreenHeight(context);
			// Multiplying before dividing keeps integer precision: for a screen height of 1920,
			// 1920*87/320 gives 522, whereas 87/320 alone would truncate to 0.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(width, height*87/320));
			//一下部分是为了去除布局的上下左右的空白   充满
			android.widget.FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(width, height*87/320);
			// The inner RelativeLayout gets the same width and height as the window content, so it
			// fills that area rather than wrapping its rows.
			linearLayout.setLayoutParams(lp);
			// The dialog is returned without being shown; the caller decides when to call show().
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
