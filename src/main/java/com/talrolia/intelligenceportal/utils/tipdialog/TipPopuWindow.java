package com.talrolia.intelligenceportal.utils.tipdialog;

/**
 * The tip pop-ups under the name the main screen's files use; it is
 * activity.city.newreservation.tipdialog.TipPopuWindow (getInstance and the Tip methods).
 */
public class TipPopuWindow extends com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow {
}
