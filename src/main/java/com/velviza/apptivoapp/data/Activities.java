package com.velviza.apptivoapp.data;

/**
 * A document row of a document list.
 */
public class Activities {
	private String subject;
	private String docUrl;
	private String docRepoType;
	private String fileSize;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}

	public String getDocRepoType() {
		return docRepoType;
	}

	public void setDocRepoType(String docRepoType) {
		this.docRepoType = docRepoType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
}
