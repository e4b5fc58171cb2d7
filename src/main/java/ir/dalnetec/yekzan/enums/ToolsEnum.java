/*
 * Six tool constants, from Ovulation to Calories, with no serialized names.
 */
package ir.dalnetec.yekzan.enums;

public enum ToolsEnum {
    Ovulation,
    DeliveryDate,
    PregnancyAge,
    BabyEyeColor,
    Bmi,
    Calories;
}
