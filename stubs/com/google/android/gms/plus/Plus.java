package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for the Google+ API (retired, not rebuilt): answers from the account that the sign-in
 * stand-in connected with. The person's display name is the account name's part before "@".
 */
public final class Plus {

    public static final Object API = new Object();

    public static final PeopleApi PeopleApi = new PeopleApi();

    public static final AccountApi AccountApi = new AccountApi();

    public static final class PeopleApi {
        public Person getCurrentPerson(GoogleApiClient client) {
            String name = AccountApi.getAccountName(client);
            return name == null ? null : new Person(name.substring(0, name.indexOf('@') < 0 ? name.length() : name.indexOf('@')));
        }
    }

    public static final class AccountApi {
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? client.getAccount().name : null;
        }
    }
}
