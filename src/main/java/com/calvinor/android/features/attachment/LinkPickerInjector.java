/*
 * Declares one injection entry point that fills an add-link dialog's fields.
 */
package com.calvinor.android.features.attachment;

public interface LinkPickerInjector {

    void injectAddLink(AddLinkDialog dialog);

}
