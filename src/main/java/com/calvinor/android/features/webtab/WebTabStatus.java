/*
 * Package-private states of a web tab: loading, refused or validated.
 */
package com.calvinor.android.features.webtab;

enum WebTabStatus {
    LOADING,
    REFUSED,
    VALIDATED
}
