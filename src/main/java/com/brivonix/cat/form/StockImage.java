/*
 * Pairs an image name with its path in public fields and lists image file types.
 */
package com.brivonix.cat.form;

public class StockImage {
	public enum ImageType{PNG,JPG,JPEG,GIF,TIFF,BMP};
	
	public String imageName;
	public String imagePath;
}
