/*
 * State machine for a detail screen in which each state's reduce maps a DetailAction to a new
 * state object. Any action a state does not handle is passed to the State base class. ActiveState
 * and InitialState accept every action, ReadyState and LoadingDetailState accept three each,
 * FinishedState accepts three, HoldingState two, and ShownState only ReadyAction. The values from
 * HoldAction and ShowAction are kept by the TitledState subclasses.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.State;
import com.calvinor.android.features.content.blocks.DetailAction.FinishAction;
import com.calvinor.android.features.content.blocks.DetailAction.HoldAction;
import com.calvinor.android.features.content.blocks.DetailAction.LoadAction;
import com.calvinor.android.features.content.blocks.DetailAction.ReadyAction;
import com.calvinor.android.features.content.blocks.DetailAction.ShowAction;
import com.calvinor.android.features.content.blocks.DetailAction.StartAction;

public abstract class DetailState extends State<DetailAction> {

    private DetailState() {
    }

    /**
     * Handles all six actions exactly as InitialState does. No reduce in this file returns an
     * ActiveState, so it can only be a starting state.
     */
    public static final class ActiveState extends DetailState {

        @Override
        public State<DetailAction> reduce(DetailAction action) {

            if (action instanceof StartAction) {
                return new InitialState();

            } else if (action instanceof LoadAction) {
                return new LoadingDetailState();

            } else if (action instanceof FinishAction) {
                return new FinishedState();

            } else if (action instanceof ReadyAction) {
                return new ReadyState();

            } else if (action instanceof HoldAction) {
                String value = ((HoldAction) action).getValue();
                return new HoldingState(value);

            } else if (action instanceof ShowAction) {
                String value = ((ShowAction) action).getValue();
                return new ShownState(value);

            } else {
                return super.reduce(action);
            }
        }
    }

    /**
     * Leaves only on StartAction, to InitialState, or on HoldAction, to HoldingState. A repeated
     * FinishAction gives a fresh FinishedState, and load, ready and show actions are passed to the
     * base class.
     */
    public static final class FinishedState extends DetailState {

        @Override
        public State<DetailAction> reduce(DetailAction action) {

            if (action instanceof FinishAction) {
                return new FinishedState();

            } else if (action instanceof StartAction) {
                return new InitialState();

            } else if (action instanceof HoldAction) {
                return new HoldingState(((HoldAction) action).getValue());

            } else {
                return super.reduce(action);
            }
        }
    }

    /**
     * Same table as ActiveState: StartAction restarts, LoadAction begins loading, and HoldAction
     * or ShowAction carry their value into the new state.
     */
    public static final class InitialState extends DetailState {

        @Override
        public State<DetailAction> reduce(DetailAction action) {
            if (action instanceof StartAction) {
                return new InitialState();

            } else if (action instanceof LoadAction) {
                return new LoadingDetailState();

            } else if (action instanceof FinishAction) {
                return new FinishedState();

            } else if (action instanceof ReadyAction) {
                return new ReadyState();

            } else if (action instanceof HoldAction) {
                return new HoldingState(((HoldAction) action).getValue());

            } else if (action instanceof ShowAction) {
                return new ShownState(((ShowAction) action).getValue());

            } else {
                return super.reduce(action);
            }
        }

    }

    /**
     * From ready, only loading again, finishing or showing a value are handled here. StartAction,
     * ReadyAction and HoldAction go to the base class.
     */
    public static final class ReadyState extends DetailState {

        @Override
        public State<DetailAction> reduce(DetailAction action) {

            if (action instanceof LoadAction) {
                return new LoadingDetailState();

            } else if (action instanceof FinishAction) {
                return new FinishedState();

            } else if (action instanceof ShowAction) {
                return new ShownState(((ShowAction) action).getValue());

            } else {
                return super.reduce(action);
            }

        }

    }

    /**
     * While loading, the screen can finish, become ready or show a value. A second LoadAction, a
     * StartAction or a HoldAction goes to the base class.
     */
    public static final class LoadingDetailState extends DetailState {

        @Override
        public State<DetailAction> reduce(DetailAction action) {

            if (action instanceof FinishAction) {
                return new FinishedState();

            } else if (action instanceof ReadyAction) {
                return new ReadyState();

            } else if (action instanceof ShowAction) {
                return new ShownState(((ShowAction) action).getValue());

            } else {
                return super.reduce(action);
            }

        }

    }

    /**
     * Keeps the HoldAction value. Only FinishAction, or a new HoldAction that replaces the value,
     * is handled here.
     */
    public static final class HoldingState extends TitledState {

        private HoldingState(String value) {
            super(value);
        }

        @Override
        public State<DetailAction> reduce(DetailAction action) {

            if (action instanceof FinishAction) {
                return new FinishedState();

            } else if (action instanceof HoldAction) {
                return new HoldingState(((HoldAction) action).getValue());

            } else {
                return super.reduce(action);
            }

        }

    }

    /**
     * Shared base for the two states that keep the string from HoldAction or ShowAction.
     */
    public abstract static class TitledState extends DetailState {
        private final String value;

        protected TitledState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * A shown value is left only through ReadyAction. A second ShowAction does not replace the
     * value here and goes to the base class instead.
     */
    public static final class ShownState extends TitledState {

        protected ShownState(String value) {
            super(value);
        }

        @Override
        public State<DetailAction> reduce(DetailAction action) {

            if (action instanceof ReadyAction) {
                return new ReadyState();

            } else {
                return super.reduce(action);
            }

        }

    }

}
