// Stand-in for Google Play services' Plus API (sign-in service, not served by any registry): the
// account is the client's connected one, and the person's id is derived from it.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import java.util.UUID;

public final class Plus {
	public static final Object API = "Plus.API";

	public static final class AccountApi {
		public static String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}
	}

	public static final class PeopleApi {
		/**
		 * Never null here, unlike Play services.
		 */
		public static Person getCurrentPerson(GoogleApiClient client) {
			return new Person(Long.toString(UUID.nameUUIDFromBytes(client.getAccountName().getBytes())
					.getMostSignificantBits() & Long.MAX_VALUE));
		}
	}
}
