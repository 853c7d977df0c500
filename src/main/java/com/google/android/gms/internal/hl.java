/*
 * Defines two parcelable holders: one carries a version code and an Account, the other a version
 * code, a Status and a result List and also implements n. Each writes itself to a Parcel by
 * passing itself to a static method on its CREATOR's type.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl {

    public static class a
            implements SafeParcelable {

        public static final dk CREATOR = new dk();
        // version code
        final int a;
        // account
        public final Account b;

        public a() {
            // The version code is fixed at 1 and the account is left null.
            this(1, null);
        }

        /**
         * Package-private, so only code in this package can set a version other than 1.
         */
        a(int version, Account account) {
            this.a = version;
            this.b = account;
        }

        public int describeContents() {
            // Zero flags no special contents such as file descriptors.
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            dk.a(this, out, flags);
        }

    }

    public static class b
            implements com.google.android.gms.common.api.n, SafeParcelable {

        public static final dl CREATOR = new dl();
        // version code
        final int c;
        // status
        public Status a;
        // results
        public List b;

        public b() {
            // The status and results stay null until assigned.
            this.c = 1;
        }

        b(int version, Status status, List results) {
            this.c = version;
            this.a = status;
            this.b = results;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            dl.a(this, out, flags);
        }

    }

}
