/*
 * Groups the people of a team into three lists, member, manager and owner, held under one team_arr
 * object rather than a list. Each entry is an OwnerEntity carrying a full team-style record plus
 * two role fields that the fastjson annotations exclude from both parsing and output. Fields are
 * public and also have getters and setters, so reading either way gives the same value.
 */
package com.cyneren.wfx.bean.my;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Teams {

	/**
	 * A single object, unlike TeamSearch where team_arr is a list. It is null until set.
	 */
	public TeamArrEntity team_arr;


	public void setTeam_arr(TeamArrEntity team_arr) {
		this.team_arr = team_arr;
	}

	public TeamArrEntity getTeam_arr() {
		return team_arr;
	}

	public static class TeamArrEntity {
		/**
		 * All three lists share the OwnerEntity type. Any of them may be null when not set, and
		 * the getters return the stored lists themselves.
		 */
		public List<OwnerEntity> member;
		public List<OwnerEntity> manager;
		public List<OwnerEntity> owner;

		public void setMember(List<OwnerEntity> member) {
			this.member = member;
		}

		public void setManager(List<OwnerEntity> manager) {
			this.manager = manager;
		}

		public void setOwner(List<OwnerEntity> owner) {
			this.owner = owner;
		}

		public List<OwnerEntity> getMember() {
			return member;
		}

		public List<OwnerEntity> getManager() {
			return manager;
		}

		public List<OwnerEntity> getOwner() {
			return owner;
		}

		/**
		 * Marked Serializable, so every field must be serializable as well; all of them are
		 * primitives or strings.
		 */
		public static class OwnerEntity implements java.io.Serializable {
			public int members_num;
			public String team_avatar;
			public String supplier_id;
			public String status;
			public String team_name;
			public String apply_type;
			public String team_background;
			public String type;
			public String team_description;
			public String owner_passport_id;
			public String id;
			public int updated_at;
			public String owner_b_id;
			public int chat_allowed;
			public int created_at;
			
			/**
			 * Role codes 100, 101 and 102. Nothing in this class assigns them; code that fills
			 * ownerTypeInt decides which one applies.
			 */
			public static final int OWNER_TYPE_MANAGER = 100;
			public static final int OWNER_TYPE_LEADER = 101;
			public static final int OWNER_TYPE_NORMAL = 102;

			/**
			 * Excluded from JSON in both directions, so after parsing this stays 0 and ownerType
			 * stays null until set in code. 0 matches none of the OWNER_TYPE codes.
			 */
			@JSONField(serialize=false,deserialize=false)
			public int ownerTypeInt;

			/**
			 * Also kept outside JSON. Nothing here keeps it in step with ownerTypeInt.
			 */
			@JSONField(serialize=false,deserialize=false)
			public String ownerType;
			
			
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
}
