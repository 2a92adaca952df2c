package com.cyneren.wfx.db;

import java.io.Serializable;

public class TeamInfoDaoBean implements Serializable {
}
