/*
 * Three back-press behaviours; PushNotifier passes Close when it opens calendar settings.
 */
package ir.dalnetec.yekzan.enums;

public enum  BackPressType {
        Back,
        Close,
        StartPoint;
}
