/*
 * Recolors a Button from ThemeColors according to the ButtonMode fixed at construction. Outlined
 * colors stroke and text, Text colors only the text, and Contained tints the background and uses
 * contentOnPrimaryColor for the text. Each mode uses contentSecondaryColor when pressed and
 * contentPrimaryColor otherwise.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.Button
import com.google.android.material.button.MaterialButton
import com.calvinor.android.callback2.ThemeColors

class MaterialButtonTheme(
    private val mode: ButtonMode
) : DashboardItem<Button>() {

    override fun onResult(config: ThemeColors) {
        // The pressed entry comes first because ColorStateList returns the first matching state
        // set.
        val colors = arrayOf(pressedState, defaultState)

        val disabledContentColor = ColorStateList(
            colors,
            intArrayOf(
                config.contentSecondaryColor,
                config.contentPrimaryColor
            )
        )

        when (mode) {
            // The safe cast returns null for a Button that is not a MaterialButton, so the stroke
            // step is skipped and only the text color changes.
            ButtonMode.Outlined -> {
                (view as? MaterialButton)?.setStrokeColor(disabledContentColor)
                // Makes the view re-evaluate its drawable state so the new list applies to its
                // current state straight away.
                view.refreshDrawableState()
                view.setTextColor(disabledContentColor)
            }
            ButtonMode.Text -> view.setTextColor(disabledContentColor)
            // Only the background follows the pressed/default list. Both text entries are
            // contentOnPrimaryColor, so the label keeps one color in every state.
            ButtonMode.Contained -> {
                view.setBackgroundTintList(disabledContentColor)
                view.refreshDrawableState()

                view.setTextColor(
                    ColorStateList(
                        colors,
                        intArrayOf(
                            config.contentOnPrimaryColor,
                            config.contentOnPrimaryColor
                        )
                    )
                )
            }
        }
    }

    enum class ButtonMode {
        Outlined,
        Text,
        Contained
    }

}
