// Stand-in for Google Play services' Person (sign-in service, not served by any registry).
package com.google.android.gms.plus.model.people;

public class Person {
	private final String mId;

	public Person(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}
}
