/*
 * Plain holder for one member-list row: the member entity, the SlideView showing it, and the
 * select and left flags. It has no logic, so nothing here keeps the SlideView in step with the
 * flags; whoever sets them must do that.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.until;

import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;

/**
 * One row of the member list: the member, the row's SlideView and its selection and arrow state.
 */
public class MessageItem {
	private ReservationMemberEntity memberEntity;
	private SlideView slideView;
	private boolean left;
	private boolean select;

	public ReservationMemberEntity getMemberEntity() {
		return memberEntity;
	}

	public void setMemberEntity(ReservationMemberEntity memberEntity) {
		this.memberEntity = memberEntity;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
