/*
 * Fixed int constants for notification text appearances and widget styles; as compile-time
 * constants, they are inlined into callers.
 */
package com.jalverix.intensephotoeffect.n;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131755353;
    public static final int TextAppearance_Compat_Notification_Info = 2131755354;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755355;
    public static final int TextAppearance_Compat_Notification_Time = 2131755356;
    public static final int TextAppearance_Compat_Notification_Title = 2131755357;
    /**
     * As in AttrIds, the values rise with the alphabetical order of the names.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131755580;
    public static final int Widget_Compat_NotificationActionText = 2131755581;
    public static final int Widget_Support_CoordinatorLayout = 2131755684;
}
