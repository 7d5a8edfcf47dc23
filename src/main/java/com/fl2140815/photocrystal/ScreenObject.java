/*
 * Keeps one bitmap placed on a square whose side is screenWidth, along with its scale, rotation
 * angle, top-left position, axis-aligned hit rectangle and drawing Matrix. The constructors pick a
 * starting scale from objectType and the image width, then center the scaled image on the square.
 * After that, setScale and setPosition rebuild the hit rectangle from the current position and
 * scaled size. The drawing Matrix changes only when setTransform is given a new one.
 */
package com.fl2140815.photocrystal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class ScreenObject {
private Bitmap image;
private Matrix transform;
private Rect rect;
private Vector2D position;
private int width;
private int height;
private int objectType;
private float scale;
private float angle;

/**
 * Places the image at the rect's top-left at scale 1, without centering.
 */
public ScreenObject(Bitmap image,Rect rect,int objectType) {
	this.image=image;
	this.rect=rect;
	this.objectType=objectType;	
    this.scale=1.0f;
    this.angle=0.0f;
    	
	transform = new Matrix();
  	transform.postTranslate( rect.left, rect.top );
	position = new Vector2D().set(rect.left,rect.top);
  	width=image.getWidth();
  	height=image.getHeight();
}


/**
 * Centers the image at scale 1 and replaces the passed rect; a 200x100 bitmap on a 720 square gets
 * dx 260 and dy 310.
 */
public ScreenObject(Bitmap image, Rect rect, int objectType, int screenWidth, int isTextObject) {
	   
	   this.image=image;
	   this.rect=rect;
	   this.objectType=objectType; 
	   this.scale=1.0f;
	   this.angle=0.0f;
	   	
	   width=image.getWidth();
	   height=image.getHeight();
	    
	   // Center the image on a square of side screenWidth
	   int dx=(screenWidth-width)/2;
	   int dy=(screenWidth-height)/2;
	   this.rect = new Rect(dx,dy,width+dx,height+dy);	
	   transform = new Matrix();
	   position = new Vector2D().set(dx, dy);
   
	   // Scaling before translating keeps dx and dy in screen pixels, unmultiplied by the scale.
	   transform.postScale(this.scale,this.scale);
	   transform.postTranslate( dx, dy );
   }

public void updateTransform( Vector2D delta ) {
	
}

/**
 * Only types 3, 4, 5 and 9 are rescaled and centered; any other type keeps the passed rect and
 * leaves transform and position unassigned.
 */
public ScreenObject(Bitmap image, Rect rect, int objectType, int screenWidth) {
   
   this.image=image;
   this.rect=rect;
   this.objectType=objectType; 
   this.scale=1.0f;
   this.angle=0.0f;
   
  	width=image.getWidth();
	height=image.getHeight();

	if (objectType==5) {
	  	if ( width>=screenWidth*2) {
	  		this.scale=0.5f;
	  		// The image is halved in pixels and also drawn at 0.5: with screenWidth 720, a
	  		// 1600-wide image becomes 800 pixels, is drawn 400 wide, and dx is 160.
	  		this.image=Bitmap.createScaledBitmap(image,width/2, height/2,false);
	  	}
	  	width=(int)(this.image.getWidth()*this.scale);
	   	height=(int)(this.image.getHeight()*this.scale);
	   	int dx=(screenWidth-width)/2;
	   	int dy=(screenWidth-height)/2;
	   	this.rect = new Rect(dx,dy,width+dx,height+dy);	
	   	transform = new Matrix();
	   	position = new Vector2D().set(dx, dy);
	   	transform.postScale(this.scale,this.scale);
	   	transform.postTranslate( dx, dy );
    }
	
	
	// With screenWidth 720, a 200-wide image is under 256 and gets 1.5, so it is drawn 300 wide at
	// dx 210; a 300-wide one keeps 1.0.
	if ((objectType==4)||(objectType==9)) {
	  	if (screenWidth>=1000) {
	  	   if (width >=768) {
	  		 this.scale=0.50f;
	  		}
	  	  if (width <=256) {
	  		this.scale=2.0f;
	  	}
	   	} else {
	   		
		     if (width >=384) {
	  		   this.scale=0.50f;
	  		}
		     if (width < 256) {
	   		  this.scale=1.50f;
		     }
	   	}
	  	
	  	width=(int)(this.image.getWidth()*this.scale);
	   	height=(int)(this.image.getHeight()*this.scale);
	   	int dx=(screenWidth-width)/2;
	   	int dy=(screenWidth-height)/2;
	   	this.rect = new Rect(dx,dy,width+dx,height+dy);	
	   	transform = new Matrix();
	   	position = new Vector2D().set(dx, dy);
	   	transform.postScale(this.scale,this.scale);
	   	transform.postTranslate( dx, dy );
	    }
	    
		// At twice the threshold or more, the image is resampled to half size and also drawn at
		// 0.5, a quarter overall; between the threshold and twice it, only the drawing scale
		// halves.
		if (objectType==3) {
		   	if (screenWidth>=1000) {
		  		if ( width >=2000) {
		  			this.scale=0.5f;
		  			this.image=Bitmap.createScaledBitmap(image,width/2, height/2,false);
		  		} else  {
		  			if ( width >=1000) {
		  				this.scale=0.5f;
		  			}
		  		}
		  	} else {
		   		if (screenWidth>=600) {
			  		if ( width >=1200) {
			  			this.scale=0.5f;
			  			this.image=Bitmap.createScaledBitmap(image,width/2, height/2,false);
			  		} else  {
			  			if ( width >=600) {
			  				this.scale=0.5f;
			  			}
			  		}
		   	    } else {
		  		if ( width >=1200) {
		  			this.scale=0.5f;
		  			this.image=Bitmap.createScaledBitmap(image,width/2, height/2,false);
		  		} else  {
		  			if ( width >=600) {
		  				this.scale=0.5f;
		  			} else if (width>=400) {
		  				// At screenWidth 480, a 500-wide image is drawn 375 wide, with dx
		  				// (480-375)/2 = 52 after integer division.
		  				this.scale=0.75f;
		  			}
		  		}
		   	}
		  	}
		  	width=(int)(this.image.getWidth()*this.scale);
		   	height=(int)(this.image.getHeight()*this.scale);
		   	int dx=(screenWidth-width)/2;
		   	int dy=(screenWidth-height)/2;
		   	this.rect = new Rect(dx,dy,width+dx,height+dy);	
		   	transform = new Matrix();
		   	position = new Vector2D().set(dx, dy);
		   	transform.postScale(this.scale,this.scale);
		   	transform.postTranslate( dx, dy );
		   }
	   
}

  public int getW() {
		 return width;
  }
  public int getH() {
	 return height;
}
public Bitmap getImage() {return this.image;} 
public Vector2D getPosition() {return this.position;}
public void setPosition(int x, int y) {
	this.position.set(x,y);
	this.rect = new Rect(x,y,width+x,height+y);}
/**
 * Keeps the given vector itself and truncates its coordinates for the hit rectangle.
 */
public void setPosition(Vector2D newPosition) {
	this.position=newPosition;
	this.rect = new Rect((int)newPosition.getX(),(int)newPosition.getY(),width+(int)newPosition.getX(),height+(int)newPosition.getY());
}

public float getScale() {return scale;} 
/**
 * Clamps to 0.25..3.0 and resizes the hit rectangle from the current top-left; the Matrix is
 * untouched, so callers rebuild it.
 */
public void setScale(float newScale) {
	  float MIN_SCALE=0.25f;
	  float MAX_SCALE=3.0f;
	  if (newScale > MAX_SCALE) 
	     newScale = MAX_SCALE;
	  if (newScale < MIN_SCALE) 
		  newScale = MIN_SCALE;
		  this.scale=newScale;
		  
	  this.width=(int)(this.image.getWidth()*this.scale);
      this.height=(int)(this.image.getHeight()*this.scale);
      this.rect = new Rect((int)this.position.getX(),(int)this.position.getY(),width+(int)this.position.getX(),height+(int)this.position.getY());
}
public float getAngle() {return angle;} 
public void setAngle(float newAngle) {this.angle=newAngle;}
public void setImage(Bitmap newImage) {this.image=newImage;}
public Matrix getTransform() {return this.transform;}
public void setTransform(Matrix newTransform) {this.transform=newTransform;}
public Rect getRect() {return this.rect;}
public void setRect(Rect newRect) {this.rect=newRect;}
public int getObjectType() { return objectType;}
}
