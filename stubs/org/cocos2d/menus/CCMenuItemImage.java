// Stand-in for the cocos2d-android engine, which no registry serves: it draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** An item of pictures: it shows its selected picture while selected. */
public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage;
	private final CCSprite selectedImage;
	private final CCSprite disabledImage;

	public static CCMenuItemImage item(String normalImage, String selectedImage) {
		return item(normalImage, selectedImage, null, null);
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, CCNode target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage), null, target, selector);
	}

	protected CCMenuItemImage(CCSprite normalImage, CCSprite selectedImage, CCSprite disabledImage, CCNode target, String selector) {
		super(target, selector);
		this.normalImage = normalImage;
		this.selectedImage = selectedImage;
		this.disabledImage = disabledImage;
		setContentSize(normalImage.getContentSize());
		for (CCSprite image : new CCSprite[] { normalImage, selectedImage, disabledImage }) {
			if (image != null) {
				image.setAnchorPoint(0, 0);
				addChild(image);
			}
		}
		showImage();
	}

	private void showImage() {
		// When an item is disabled and selected and has no disabled picture, this stub shows no
		// picture at all. In that case cocos2d draws the normal picture.
		normalImage.setVisible(!isSelected_ && (isEnabled_ || disabledImage == null));
		selectedImage.setVisible(isSelected_ && isEnabled_);
		if (disabledImage != null)
			disabledImage.setVisible(!isEnabled_);
	}

	/** The picture shown now. */
	public CCSprite getShownImage() {
		for (CCSprite image : new CCSprite[] { selectedImage, disabledImage, normalImage }) {
			if (image != null && image.getVisible())
				return image;
		}
		return null;
	}

	@Override
	public void selected() {
		super.selected();
		showImage();
	}

	@Override
	public void unselected() {
		super.unselected();
		showImage();
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		showImage();
	}
}
