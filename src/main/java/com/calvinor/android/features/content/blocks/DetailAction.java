/*
 * Closed set of actions for DetailState, since the private constructor allows only the nested
 * subclasses. ShowAction and HoldAction carry a string that DetailState copies into ShownState and
 * HoldingState; the other actions carry no data.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.Action;

public abstract class DetailAction extends Action {

    private DetailAction() {
    }

    public static final class ShowAction extends DetailAction {
        private final String value;

        public ShowAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final class HoldAction extends DetailAction {
        private final String value;

        public HoldAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final class FinishAction extends DetailAction {
    }

    public static final class ReadyAction extends DetailAction {
    }

    public static final class StartAction extends DetailAction {
    }

    public static final class LoadAction extends DetailAction {
    }

}
