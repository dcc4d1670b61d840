/*
 * Schema step whose getOptions() creates the Accounts table and then returns TableOptions.DEFAULT;
 * the CREATE runs on every call, so a second call on the same database throws because the table
 * already exists.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AccountsTableUpgrade extends TableHolder {

    AccountsTableUpgrade(SQLiteDatabase database) {
	super(database);
    }

    @Override
    public TableOptions getOptions() {
	// Inserting a name and user id pair that already exists replaces the old row instead of
	// failing.
	getDatabase().execSQL(
		"CREATE TABLE Accounts ("
			+ "account_is_current INTEGER"
			+ ", account_last_auth_token_refresh INTEGER"
			+ ", account_name TEXT NOT NULL"
			+ ", account_need_new_auth_token INTEGER"
			+ ", account_user_id TEXT NOT NULL REFERENCES Users (user_id)"
			+ ", UNIQUE (account_name, account_user_id) ON CONFLICT REPLACE"
			+ ")");
	return TableOptions.DEFAULT;
    }
}
