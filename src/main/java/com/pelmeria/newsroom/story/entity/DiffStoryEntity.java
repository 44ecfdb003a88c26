/*
 * Holds one entry of a manuscript-difference listing: document id, type, title, modification time,
 * signer and sign time, plus two nested types. Author records one contributor with department,
 * phone, position index and score. SignDirection records one approval step, and its record id is
 * the key for comparison. The author and sign-direction lists start as empty ArrayLists, so their
 * getters return a usable list until a setter replaces it.
 */
package com.pelmeria.newsroom.story.entity;

import java.util.ArrayList;
import java.util.List;

public class DiffStoryEntity {
    private String id;//id
    private String docId;//文档id
    private String docType;
    private String doctitle;//标题
    /**
     * A long timestamp whose unit this class does not fix; it is stored as given.
     */
    private long docmoditime;//文件修改时间
    /**
     * Initialised to an empty list so callers can add to it directly; passing null to the setter
     * removes that guarantee.
     */
    private List<SignDirection> signDirectionList=new ArrayList<>();//标题签名
    private List<Author> authorList=new ArrayList<>();//作者；
    /**
     * authorName and authordeptName sit beside authorList as separate strings; nothing here
     * derives them from the list, so they can disagree with it.
     */
    private String authorName;//作者名称
    private String authordeptName;//作者部门
    private String signUserName;//签发人
	private long signtime;//签发时间
    /**
     * Two modifier fields are kept, docext_modifier and docmodifier, each with its own accessor
     * pair and no link between them.
     */
    private String docext_modifier;
    private String docmodifier;

    public String getSignUserName() {
        return signUserName;
    }

    public void setSignUserName(String signUserName) {
        this.signUserName = signUserName;
    }

    public long getSigntime() {
        return signtime;
    }

    public void setSigntime(long signtime) {
        this.signtime = signtime;
    }

    public String getDocext_modifier() {
        return docext_modifier;
    }

    public void setDocext_modifier(String docext_modifier) {
        this.docext_modifier = docext_modifier;
    }

    public String getDocmodifier() {
        return docmodifier;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

	/**
	 * 作者
	 */
	public static class Author {
		/** 作者和作者部门 */
		private String docext_author, docext_authorName;
		private String docext_authordept, docext_authordeptName;
		/**
		 * Stored as a primitive int, so an unset score reads 0.
		 */
		private int score;// 得分
		/**
		 * Position of this author; the class does not check it against the author's place in the
		 * list.
		 */
		private int authorIndex;
		private String docext_authorPhone;

		public int getAuthorIndex() {
			return authorIndex;
		}

		public void setAuthorIndex(int authorIndex) {
			this.authorIndex = authorIndex;
		}

		public String getDocext_author() {
			return docext_author;
		}

		public void setDocext_author(String docext_author) {
			this.docext_author = docext_author;
		}

		public String getDocext_authorName() {
			return docext_authorName;
		}

		public void setDocext_authorName(String docext_authorName) {
			this.docext_authorName = docext_authorName;
		}

		public String getDocext_authordept() {
			return docext_authordept;
		}

		public void setDocext_authordept(String docext_authordept) {
			this.docext_authordept = docext_authordept;
		}

		public String getDocext_authordeptName() {
			return docext_authordeptName;
		}

		public void setDocext_authordeptName(String docext_authordeptName) {
			this.docext_authordeptName = docext_authordeptName;
		}

		/**
		 * Returns the int boxed as an Integer, never null.
		 */
		public Integer getScore() {
			return score;
		}

		/**
		 * Unboxes the argument, so passing null throws NullPointerException.
		 */
		public void setScore(Integer score) {
			this.score = score;
		}

		public String getDocext_authorPhone() {
			return docext_authorPhone;
		}

		public void setDocext_authorPhone(String docext_authorPhone) {
			this.docext_authorPhone = docext_authorPhone;
		}

	}


    public void setDocmodifier(String docmodifier) {
        this.docmodifier = docmodifier;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDoctitle() {
		return doctitle;
	}

	public void setDoctitle(String doctitle) {
		this.doctitle = doctitle;
	}

	public long getDocmoditime() {
		return docmoditime;
	}

	public void setDocmoditime(long docmoditime) {
		this.docmoditime = docmoditime;
	}

	public List<SignDirection> getSignDirectionList() {
		return signDirectionList;
	}

	public void setSignDirectionList(List<SignDirection> signDirectionList) {
		this.signDirectionList = signDirectionList;
	}

	/**
	 * 稿件差异审批记录实体类
	 */
	public static class SignDirection {
		private String name;// 审批名称
		/**
		 * Kept as a String, so comparing two indexes orders them as text: "10" sorts before "2".
		 */
		private String index;// 审批顺序id
		private String signRecordId;// 审批记录id，可以通过这个进行对比

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIndex() {
			return index;
		}

		public void setIndex(String index) {
			this.index = index;
		}

		public String getSignRecordId() {
			return signRecordId;
		}

		public void setSignRecordId(String signRecordId) {
			this.signRecordId = signRecordId;
		}

	}

	public List<Author> getAuthorList() {
		return authorList;
	}

	public void setAuthorList(List<Author> authorList) {
		this.authorList = authorList;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthordeptName() {
		return authordeptName;
	}

	public void setAuthordeptName(String authordeptName) {
		this.authordeptName = authordeptName;
	}

}
