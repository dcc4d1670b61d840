/*
 * Marks actions that belong to the preferred-language flow.
 */
package com.calvinor.android.features.preferredlang.store2;

import com.calvinor.android.common3.Action;

public interface LanguageFlowStep extends Action {
}
