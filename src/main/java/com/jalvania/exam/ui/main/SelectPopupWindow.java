/*
 * A PopupWindow subclass that adds no members of its own.
 */
package com.jalvania.exam.ui.main;

import android.widget.PopupWindow;

public class SelectPopupWindow extends PopupWindow {


}
