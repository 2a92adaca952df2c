/*
 * Holds one team search result: a list of team records plus a separate count, read and written
 * through plain getters and setters. Nothing here keeps count equal to team_arr.size(), so the two
 * can disagree. Each record has the same field set as Teams.TeamArrEntity.OwnerEntity, but it is a
 * separate class with private fields and no role data.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class TeamSearch {

	/**
	 * Null until set. The getter returns this same list object, so changes made through it also
	 * change this bean.
	 */
	private List<TeamArrEntity> team_arr;
	/**
	 * Set independently of team_arr and defaults to 0.
	 */
	private int count;
	public void setTeam_arr(List<TeamArrEntity> team_arr) {
		this.team_arr = team_arr;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public List<TeamArrEntity> getTeam_arr() {
		return team_arr;
	}

	public int getCount() {
		return count;
	}

	/**
	 * One team record. Ids, status and type are kept as strings, while the member count, the chat
	 * flag and both timestamps are ints, so those four only hold whole numbers in int range.
	 */
	public static class TeamArrEntity {
		private int members_num;
		private String team_avatar;
		private String supplier_id;
		private String status;
		private String team_name;
		private String apply_type;
		private String team_background;
		private String type;
		private String team_description;
		private String owner_passport_id;
		private String id;
		/**
		 * Held as an int like created_at, and is 0 when never set.
		 */
		private int updated_at;
		private String owner_b_id;
		/**
		 * Stored as an int flag; no method here interprets its values.
		 */
		private int chat_allowed;
		private int created_at;

		public void setMembers_num(int members_num) {
			this.members_num = members_num;
		}

		public void setTeam_avatar(String team_avatar) {
			this.team_avatar = team_avatar;
		}

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setTeam_name(String team_name) {
			this.team_name = team_name;
		}

		public void setApply_type(String apply_type) {
			this.apply_type = apply_type;
		}

		public void setTeam_background(String team_background) {
			this.team_background = team_background;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setTeam_description(String team_description) {
			this.team_description = team_description;
		}

		public void setOwner_passport_id(String owner_passport_id) {
			this.owner_passport_id = owner_passport_id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setUpdated_at(int updated_at) {
			this.updated_at = updated_at;
		}

		public void setOwner_b_id(String owner_b_id) {
			this.owner_b_id = owner_b_id;
		}

		public void setChat_allowed(int chat_allowed) {
			this.chat_allowed = chat_allowed;
		}

		public void setCreated_at(int created_at) {
			this.created_at = created_at;
		}

		public int getMembers_num() {
			return members_num;
		}

		public String getTeam_avatar() {
			return team_avatar;
		}

		public String getSupplier_id() {
			return supplier_id;
		}

		public String getStatus() {
			return status;
		}

		public String getTeam_name() {
			return team_name;
		}

		public String getApply_type() {
			return apply_type;
		}

		public String getTeam_background() {
			return team_background;
		}

		public String getType() {
			return type;
		}

		public String getTeam_description() {
			return team_description;
		}

		public String getOwner_passport_id() {
			return owner_passport_id;
		}

		public String getId() {
			return id;
		}

		public int getUpdated_at() {
			return updated_at;
		}

		public String getOwner_b_id() {
			return owner_b_id;
		}

		public int getChat_allowed() {
			return chat_allowed;
		}

		public int getCreated_at() {
			return created_at;
		}
	}
}
