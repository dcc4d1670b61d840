/*
 * Converts an authenticated Owner into the ChatOwnerParam used for chat. It takes the account id
 * and a full name built by buildFullName from the account's full, first and last names, and passes
 * null as the third value.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatOwnerParam;
import com.calvinor.android.features.authentication.model.Owner;
import com.calvinor.android.features.user.directory.model.NameFormattingKt;

public final class AuthUserMapper {

    public static final ChatOwnerParam map(Owner owner) {
        return buildOwnerParam(owner);
    }

    private static final ChatOwnerParam buildOwnerParam(Owner owner) {
        String id = owner.getAccount().getId();
        String fullName = NameFormattingKt.buildFullName(
                owner.getAccount().getFullName(),
                owner.getAccount().getFirstName(),
                owner.getAccount().getLastName()
        );

        return new ChatOwnerParam(id, fullName, null);
    }
}
