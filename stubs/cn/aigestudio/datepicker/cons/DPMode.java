// Stand-in for AigeStudio DatePicker (cn.aigestudio.datepicker, not served): how days are picked.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** A tap on a day picks it. */
    SINGLE
}
