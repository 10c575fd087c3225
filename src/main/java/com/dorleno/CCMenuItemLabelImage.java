/*
 * Extends the image menu button with up to three label nodes, for the normal, selected and
 * disabled states, shown over the button image. The constructors build the image sprites through
 * the parent class and then attach the labels as children. The selected, unselected and
 * setIsEnabled overrides switch which label is visible, and draw also draws the label that matches
 * the current state. None of these touches the labels unless a normal label is set. The static
 * item factories pass null for whatever they are not given: disabled image, labels, target or
 * selector.
 */
package com.dorleno;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemLabelImage extends CCMenuItemImage {

	protected CCNode disabledLabel_;
	protected CCNode normalLabel_;
	protected CCNode selectedLabel_;

	protected CCMenuItemLabelImage(String normalImage, String selectedImage,
			String disabledImage, CCNode normalLabel, CCNode selectedLabel,
			CCNode disabledLabel, CCNode t, String sel) {
		// The disabled image sprite is built only when a path is given; otherwise the parent class
		// receives null.
		super(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage),
				(disabledImage == null) ? null : CCSprite
						.sprite(disabledImage), t, sel);

		setNormalLabel(normalLabel);
		setSelectedLabel(selectedLabel);
		setDisabledLabel(disabledLabel);
	}

	protected CCMenuItemLabelImage(String normalImage, String selectedImage,
			String disabledImage, CCNode t, String sel) {
		super(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage),
				(disabledImage == null) ? null : CCSprite
						.sprite(disabledImage), t, sel);

		setNormalLabel(null);
		setSelectedLabel(null);
		setDisabledLabel(null);
	}

	/**
	 * set the sprite for the label
	 */
	public void setNormalLabel(CCNode image) {
		assert image != null : "Cann't set normalLabel_ to be null!";
		// Setting the node that is already in place does nothing; a new node replaces the old
		// child, which is removed with cleanup.
		if (image != normalLabel_) {
			image.setAnchorPoint(0.5f, 0.5f);
			// Both coordinates are derived from the content width: for a width of 120 the normal
			// label sits at (60, 70) and the selected label at (64, 66).
			image.setPosition(getContentSize().width / 2,
					getContentSize().width / 2 + 10);
			// Only the normal label starts visible, which matches an enabled, unselected button.
			image.setVisible(true);
			removeChild(normalLabel_, true);
			addChild(image);

			normalLabel_ = image;
		}
	}

	/** get the sprite used for this label */
	public CCNode getNormalLabel() {
		return this.normalLabel_;
	}

	/**
	 * set the sprite for the label
	 */
	public void setSelectedLabel(CCNode image) {
		assert image != null : "Cann't set selectedLabel_ to be null!";
		if (image != selectedLabel_) {
			image.setAnchorPoint(0.5f, 0.5f);
			image.setPosition(getContentSize().width / 2 + 4,
					getContentSize().width / 2 + 6);
			image.setVisible(false);

			removeChild(selectedLabel_, true);
			addChild(image);

			selectedLabel_ = image;
		}
	}

	/** get the sprite used for this label */
	public CCNode getSelectedLabel() {
		return this.selectedLabel_;
	}

	/**
	 * set the sprite for the label
	 */
	public void setDisabledLabel(CCNode image) {
		// Unlike the other two labels, the disabled label may be set to null to remove it; the old
		// label is removed only when one exists.
		if (image != disabledLabel_) {
			if (disabledLabel_ != null) {
				removeChild(disabledLabel_, true);
			}
			if (image != null) {
				image.setAnchorPoint(0.5f, 0.5f);
				image.setPosition(getContentSize().width / 2,
						getContentSize().width / 2 + 10);
				image.setVisible(false);
				addChild(image);
			}
			disabledLabel_ = image;
		}
	}

	/** get the sprite used for this label */
	public CCNode getDisabledLabel() {
		return this.disabledLabel_;
	}

	/**
	 * Image-only button with no labels, target or selector.
	 */
	public static CCMenuItemLabelImage item(String normalImage,
			String selectedImage) {

		return new CCMenuItemLabelImage(normalImage, selectedImage, null, null,
				null);
	}

	public static CCMenuItemLabelImage item(String normalImage,
			String selectedImage, CCNode target, String selector) {
		return new CCMenuItemLabelImage(normalImage, selectedImage, null,
				target, selector);
	}

	public static CCMenuItemLabelImage item(String normalImage,
			String selectedImage, String disabledImage, CCNode target,
			String selector) {

		return new CCMenuItemLabelImage(normalImage, selectedImage,
				disabledImage, target, selector);
	}

	// Label Images

	public static CCMenuItemLabelImage item(String normalImage,
			String selectedImage, CCNode normalLabel, CCNode selectedLabel) {

		return new CCMenuItemLabelImage(normalImage, selectedImage, null,
				normalLabel, selectedLabel, null, null, null);
	}

	public static CCMenuItemLabelImage item(String normalImage,
			String selectedImage, CCNode normalLabel, CCNode selectedLabel,
			CCNode target, String selector) {

		return new CCMenuItemLabelImage(normalImage, selectedImage, null,
				normalLabel, selectedLabel, null, target, selector);
	}

	public static CCMenuItemLabelImage item(String normalImage,
			String selectedImage, String disabledImage, CCNode normalLabel,
			CCNode selectedLabel, CCNode disabledLabel, CCNode target,
			String selector) {

		return new CCMenuItemLabelImage(normalImage, selectedImage,
				disabledImage, normalLabel, selectedLabel, disabledLabel,
				target, selector);
	}

	@Override
	public void draw(GL10 gl) {
		// The image is drawn first so the label lands on top. A disabled button draws the disabled
		// label, or the normal label when none is set; an enabled button draws the selected label
		// while pressed, if one is set.
		super.draw(gl);
		if (normalLabel_ != null) {
			if (isEnabled_) {
				if (isSelected_ && selectedLabel_ != null) {
					selectedLabel_.draw(gl);
				} else {
					normalLabel_.draw(gl);
				}
			} else {
				if (disabledLabel_ != null) {
					disabledLabel_.draw(gl);
				} else {
					normalLabel_.draw(gl);
				}
			}
		}
	}

	@Override
	public void selected() {
		super.selected();

		// Without a selected label the normal label stays visible while the button is pressed.
		if (normalLabel_ != null) {
			if (selectedLabel_ != null) {
				normalLabel_.setVisible(false);
				selectedLabel_.setVisible(true);
				if (disabledLabel_ != null) {
					disabledLabel_.setVisible(false);
				}
			} else {
				normalLabel_.setVisible(true);
				if (disabledLabel_ != null) {
					disabledLabel_.setVisible(false);
				}
			}
		}
	}

	@Override
	public void unselected() {
		// Always returns to the normal label, whichever label was showing before.
		super.unselected();

		if (normalLabel_ != null) {
			normalLabel_.setVisible(true);
			if (selectedLabel_ != null) {
				selectedLabel_.setVisible(false);
			}
			if (disabledLabel_ != null) {
				disabledLabel_.setVisible(false);
			}
		}
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		// A disabled button shows the disabled label if there is one and otherwise keeps the
		// normal label; enabling always returns to the normal label.
		super.setIsEnabled(enabled);

		if (normalLabel_ != null) {
			if (enabled) {
				normalLabel_.setVisible(true);
				if (selectedLabel_ != null) {
					selectedLabel_.setVisible(false);
				}
				if (disabledLabel_ != null) {
					disabledLabel_.setVisible(false);
				}
			} else {
				if (disabledLabel_ != null) {
					normalLabel_.setVisible(false);
					if (selectedLabel_ != null) {
						selectedLabel_.setVisible(false);
					}
					disabledLabel_.setVisible(true);
				} else {
					normalLabel_.setVisible(true);
					if (selectedLabel_ != null) {
						selectedLabel_.setVisible(false);
					}
				}
			}
		}
	}
}
