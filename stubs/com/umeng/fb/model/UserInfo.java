// Stand-in for Umeng feedback (com.umeng.fb.model): the user's contact info sent with feedback
// (contact map, age group, gender). Plain holder.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

	private Map<String, String> mContact;
	private int mAgeGroup;
	private String mGender;

	public UserInfo() {
	}

	/** The contact map, or null when none was set. */
	public Map<String, String> getContact() {
		return mContact;
	}

	public void setContact(Map<String, String> contact) {
		mContact = contact;
	}

	public void setAgeGroup(int ageGroup) {
		mAgeGroup = ageGroup;
	}

	public void setGender(String gender) {
		mGender = gender;
	}

	/** What the feedback carries about the user: the contact map, age group and gender. */
	@Override
	public String toString() {
		return mContact + " age_group=" + mAgeGroup + " gender=" + mGender;
	}
}
