package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;

/**
 * The BottomInfo data of a server reply, as Gson fills it.
 */
public class BottomInfo implements Serializable {

	private String picClickQ;
	private String picClickH;

	public String getPicClickQ() {
		return picClickQ;
	}

	public void setPicClickQ(String picClickQ) {
		this.picClickQ = picClickQ;
	}

	public String getPicClickH() {
		return picClickH;
	}

	public void setPicClickH(String picClickH) {
		this.picClickH = picClickH;
	}
}
