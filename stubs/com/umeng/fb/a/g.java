// Stand-in for Umeng feedback (com.umeng.fb): the user's contact info sent with feedback (contact
// map, age group, gender). Plain holder.
package com.umeng.fb.a;

import java.util.Map;

public class g {

	private Map<String, String> mContact;
	private int mAgeGroup;
	private String mGender;

	public g() {
	}

	/** The contact map, or null when none was set. */
	public Map<String, String> d() {
		return mContact;
	}

	public void a(Map<String, String> contact) {
		mContact = contact;
	}

	public void a(int ageGroup) {
		mAgeGroup = ageGroup;
	}

	public void a(String gender) {
		mGender = gender;
	}

	/** What the feedback carries about the user: the contact map, age group and gender. */
	@Override
	public String toString() {
		return mContact + " age_group=" + mAgeGroup + " gender=" + mGender;
	}
}
