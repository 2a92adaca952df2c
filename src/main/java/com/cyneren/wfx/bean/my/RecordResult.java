package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * Wraps a page of withdrawals; lists stays null until it is filled.
 */
public class RecordResult {
    public List<Record> lists;
}
