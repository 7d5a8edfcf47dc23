package com.fl2140815.photocrystal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * Draws a photo (type 5, kept at index 0) under coverImage, then every other screen object above
 * the cover; touch drags, pinch-scales and rotates the object hit on finger down.
 */
public class MaskboxView extends View implements View.OnTouchListener {

	Bitmap photoImage;         //圖片大頭
	Bitmap coverImage;         //fillImage的蓋頭 
	Bitmap fillImage;
	Bitmap sticker1;
	int coverImageID;          //記住上次換過的框的ＩＤ
	int fillImageID;          //記住上次換過的花樣的ＩＤ
	/**
	 * Tile resource chosen by changeStyle and reused by changeCoverFrame.
	 */
	int patternImageID;
	private File mGalleryFolder;
	private Matrix transform = new Matrix();
	private Vector2D position = new Vector2D();
	int screenWidth;
	int screenHeight;
    private float scale = 1.0f;
    private float angle = 0.0f;
    private TouchManager touchManager = new TouchManager(2);
    private boolean isInitialized = false;
	private Vector2D v0 = null;
	private Vector2D v1 = null;
	private Vector2D v0_prev = null;
	private Vector2D v1_prev = null;
	private Vector2D delta = null;
	/**
	 * Index of the object being dragged, or -1 when none.
	 */
	private int found = -1;
	float x;
	float y;
	Context context;
	private Bitmap bitmap;
	private ArrayList<ScreenObject> screenObjectArr;  //Array to store all the screen objects (photos, stickers, text captions, etc...)
	private int width;
	private int height;
	public static final String LOG_TAG="PHOTO_BUBBLE";
	/**
	 * When 1, tapping an object deletes it instead of selecting it.
	 */
	private int delMode = -1;
	private int lastRefresh = -1;
	
	public MaskboxView(Context context,int width,int height) {
		super(context);
		this.context=context;
        this.screenWidth = width;             //取得螢幕寬 => 顯示圖片長度 
        this.screenHeight = height;          //顯示圖片高度
		
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		coverImage=BitmapFactory.decodeResource(getResources(), R.drawable.m1_110_01_01, bfOptions); //要做placeholder
		// Frames are forced to a square of screenWidth on each side, whatever the resource's
		// aspect ratio.
		coverImage= Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
		delMode = -1;
		screenObjectArr = new ArrayList<ScreenObject>();
		width =256;
		height = 256;
		found = -1;
		setOnTouchListener(this);
 
	}

	public MaskboxView(Context context, Bitmap bitmap) {
		this(context, bitmap.getWidth(), bitmap.getHeight());
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		setOnTouchListener(this);
	}
	
	public void setDelMode(int delMode) {
		this.delMode = delMode;
	}
	
	/**
	 * Recycles every object's bitmap, including bitmaps handed in by callers, so callers must not
	 * draw them afterwards.
	 */
	public void removeAllObjects() {
		if (screenObjectArr.size() > 0) {
			for (int i=0; i < screenObjectArr.size(); i++) {
				ScreenObject so = screenObjectArr.get(i);
				so.getImage().recycle();
				so.setImage(null);
			}
			screenObjectArr.removeAll(screenObjectArr);
			
			invalidate();
		}
	}
	
	/**
	 * Tiles the style image over a square the size of the scaled mask, then keeps it only where
	 * the mask is opaque; with screenWidth 720 the result is 720x720.
	 */
	private Bitmap maskingImage(int maskID,int patternID)
	{
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		Bitmap maskBMP=BitmapFactory.decodeResource(getResources(), maskID,bfOptions);
		
		maskBMP= Bitmap.createScaledBitmap(maskBMP,screenWidth , screenWidth , false);//縮放圖片大小
		    Bitmap resultBMP = Bitmap.createBitmap(maskBMP.getWidth(), maskBMP.getHeight(), Bitmap.Config.ARGB_8888);       
		     
		    Canvas mCanvas = new Canvas(resultBMP);                  

		    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);          
		    // DST_IN keeps the pattern already on the canvas and scales it by the mask's alpha, so
		    // the pattern must be drawn first.
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 

            Bitmap fillBMP=BitmapFactory.decodeResource(getContext().getResources(),patternID  ); 
            fillBMP= Bitmap.createScaledBitmap(fillBMP, fillBMP.getWidth(),fillBMP.getHeight(), false);//縮放圖片大小
            
            BitmapShader fillBMPshader = new BitmapShader(fillBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);  
            Paint fillPaint = new Paint();  
            fillPaint.setStyle(Paint.Style.FILL);   
            fillPaint.setShader(fillBMPshader);  
            mCanvas.drawRect(0, 0, maskBMP.getWidth(), maskBMP.getHeight(), fillPaint); 
            System.out.println(maskBMP.getWidth());
            mCanvas.drawBitmap(maskBMP, 0, 0, paint);  
           
            paint.setXfermode(null);                                 

            // Both sources can be recycled because their pixels have already been drawn into
            // resultBMP.
            maskBMP.recycle();
            fillBMP.recycle();    
            return resultBMP;


	}
	public void changeCoverFrame(int maskID, int fillID){
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		this.coverImageID = maskID;
		this.fillImageID = fillID;
		if (coverImage != null) {
			coverImage.recycle();
			coverImage = null;
		}
		if (fillImage != null) {
			fillImage.recycle();
			fillImage = null;
		}
		coverImage=BitmapFactory.decodeResource(getResources(), coverImageID ,bfOptions);
		System.out.println(coverImage.getWidth());
		System.out.println(coverImage.getHeight());
		coverImage= Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
		// The tile comes from patternImageID, set by the last changeStyle call.
		fillImage = maskingImage(fillImageID,patternImageID);
		fillImage= Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
		invalidate();
	}
	
	public void changeMask(int maskID) {
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		this.coverImageID = maskID;
		if (coverImage != null) {
			coverImage.recycle();
			coverImage = null;
		}
		coverImage=BitmapFactory.decodeResource(getResources(), coverImageID ,bfOptions);//要做placeholder
		coverImage= Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
		invalidate();
	}

	/**
	 * Change the frame
	 * @param maskID
	 * @param fillID
	 */
	public void changeFrame(int maskID, int fillID) {
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		this.coverImageID = maskID;
		this.fillImageID = fillID;
		if (coverImage != null) {
			coverImage.recycle();
			coverImage = null;
		}
		if (fillImage != null) {
			fillImage.recycle();
			fillImage = null;
		}
		coverImage=BitmapFactory.decodeResource(getResources(), coverImageID ,bfOptions);//要做placeholder
		coverImage= Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
		fillImage=BitmapFactory.decodeResource(getResources(), fillImageID ,bfOptions);//要做placeholder
	    fillImage = Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
		invalidate();
	}

	/**
	 * Recycles coverImage and fillImage without null checks, so changeFrame or changeCoverFrame
	 * must have run first.
	 */
	public void changeStyle(int patternID) {
		patternImageID=patternID;
		 BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		 bfOptions.inDither=false;                     //Disable Dithering mode
		 bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		 bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		 coverImage.recycle();
		 coverImage = null;
		 fillImage.recycle();
		 fillImage = null;
		 coverImage=BitmapFactory.decodeResource(getResources(), coverImageID ,bfOptions);//要做placeholder
		 coverImage= Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
		 // fillImageID acts as the mask and patternImageID as the repeated tile.
		 fillImage = maskingImage(fillImageID,patternImageID);
		 fillImage= Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
		 invalidate();
	
	}
	/**
	 * 加蒙牆
	 * @param bitmap
	 */
	public void addMask(Bitmap bitmap) {
		Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		screenObjectArr.add(new ScreenObject(bitmap, r, 4, screenWidth));
		invalidate();
	}
	
	public void addSticker(int imageID, int objectType) {
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                     //Disable Dithering mode
		bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being cleared
		// The decoded sticker is also kept in the bitmap field, replacing the reference held there
		// before.
		bitmap = BitmapFactory.decodeResource(getResources(), imageID, bfOptions);
		Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		screenObjectArr.add(new ScreenObject(bitmap, r, objectType, screenWidth));
		invalidate();
	}
	
	public void addScreenObject(Bitmap bitmap, int objectType) {
		// Because of this assignment the else branch below is never taken.
		objectType = 5;  //Every object added here is treated as a photo, whatever type is passed
		Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (objectType == 5) {  //Photo is always on the first element of the array, it is the bottom item of the screen
			if (screenObjectArr.size() > 0) {
				ScreenObject so = screenObjectArr.get(0);
				// Only an existing photo at index 0 is replaced and recycled; otherwise the new
				// photo is inserted ahead, so it still sits at the bottom.
				if (so.getObjectType() == 5) {
					so.getImage().recycle();
					so.setImage(null);
					screenObjectArr.remove(0);
				}
				screenObjectArr.add(0, new ScreenObject(bitmap, r, objectType, screenWidth));
			} else {
				screenObjectArr.add(new ScreenObject(bitmap, r, objectType, screenWidth));
			}
		} else {
			screenObjectArr.add(new ScreenObject(bitmap, r, objectType, screenWidth));
		}
		invalidate();
	}
	
	public void addScreenTextObject(Bitmap bitmapText, int objectType) {
		Rect r = new Rect(0, 0, bitmapText.getWidth(), bitmapText.getHeight());
		screenObjectArr.add(new ScreenObject(bitmapText, r, objectType, screenWidth, 1));
		invalidate();
	}
	
	/**
	 * Convert an angle from radians to degrees
	 * @param angle
	 * @return
	 */
	private static float getDegreesFromRadians(float angle) {                                                                                 
	    // For example, π/2 gives 90.
	    return (float)(angle*180.0 / Math.PI);                                                                                  
	}      
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width and height are only known once laid out, so the start position is centred on the
		// first draw.
		if (!isInitialized) {
			int w = this.getWidth();
            int h = this.getHeight();
            position.set(w/2, h/2);
            isInitialized = true;
		}
		 
		Paint paint = new Paint();
		if (screenObjectArr.size() > 0) {
			ScreenObject so = screenObjectArr.get(0);
			if (so.getObjectType() == 5) {
				canvas.drawBitmap(so.getImage(), so.getTransform(), paint);
			}
		}
		
		// The frame covers the photo but stays under stickers and text, and it must not be null
		// when drawing.
		canvas.drawBitmap(coverImage, 0,0 , new Paint());
		
		if (screenObjectArr.size() > 0) {
			for (int i=0; i < screenObjectArr.size(); i++) {
				ScreenObject so = screenObjectArr.get(i);
				if (so.getObjectType() != 5) {
					canvas.drawBitmap(so.getImage(), so.getTransform(), paint);
				}
			}
		}
		
		// Touch guides: the circles mark the current finger points and the lines join the fingers.
		// A null point ends drawing at that call, so during a one-finger drag only the first
		// circle appears.
		if (lastRefresh != 1) {
		try {
			paint.setColor(Color.rgb(0, 128, 0));
			canvas.drawCircle(v0.getX(), v0.getY(), 64, paint);
			
			paint.setColor(Color.rgb(127, 0, 0));
			canvas.drawCircle(v1.getX(), v1.getY(), 64, paint);
			
			paint.setColor(Color.rgb(255, 0, 0));
			canvas.drawLine(v0_prev.getX(), v0_prev.getY(), v1_prev.getX(), v1_prev.getY(), paint);
			
			paint.setColor(Color.rgb(0, 255, 0));
			canvas.drawLine(v0.getX(), v0.getY(), v1.getX(), v1.getY(), paint);
		} catch (NullPointerException e) {}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cleared on every event so only points set by this event are drawn.
		v0 = null;
		v1 = null;
		v0_prev = null;
		v1_prev = null;
		
		int xPos = (int) event.getX();
        int yPos = (int) event.getY();
		
		switch (event.getAction()) 
		{
	        case MotionEvent.ACTION_DOWN:   // if you press the device
	        	found = -1;
	        	  if (screenObjectArr.size() > 0) {
	        		  // Angle and scale are read from each visited object, so after a hit they
	        		  // belong to that object; with no hit they come from index 0.
	        		  for (int i = screenObjectArr.size() - 1; i >= 0; i--) {     // Reverse iterator so last object is first found
	        			  ScreenObject so = screenObjectArr.get(i);
	        			  Rect place = so.getRect();
	        			  this.angle = so.getAngle();
	        			  this.scale = so.getScale();
	        			  if( place.contains(xPos,yPos))                  // if the pressed screen object is in the rectangle found
	        			  {
	        				  found = i;
	        				  // In delete mode a tap removes and recycles the topmost hit object
	        				  // and clears found, so the same gesture drags nothing.
	        				  if (delMode == 1) {
	        					  	so.getImage().recycle();
									so.setImage(null);
									// The break right after removal keeps the loop from reading
									// shifted indices.
									screenObjectArr.remove(i);
									found = -1;
	        				  }
	        				  break;
	        			  }
	        		  }
	        	  }
	          break;
	         
	        case MotionEvent.ACTION_UP:        // if you lift the finger from the device
	           found = -1;
	        break;  
	 
		}
		
   	 try{
   		//<-- the following code handles moving or zooming
   		 touchManager.update(event);
        if (touchManager.getPressCount() == 1) {
            
            v0 = touchManager.getPoint(0);
            v0_prev = touchManager.getPreviousPoint(0);

            // Move object
            position.add(touchManager.moveDelta(0));
            // Only a one-finger gesture moves the object; with two fingers delta is zero, so
            // pinching scales and rotates in place.
            delta = touchManager.moveDelta(0);
        } else {
            // No single-finger movement
            delta = new Vector2D(0, 0);
            if (touchManager.getPressCount() == 2) {

                v0 = touchManager.getPoint(0);
                v0_prev = touchManager.getPreviousPoint(0);
                v1 = touchManager.getPoint(1);
                v1_prev = touchManager.getPreviousPoint(1);

                // Here we determine if the user is resizing the object
                // This is done with 2 fingers
                // Scaling is the different between the 2 fingers now. divided by the difference last time.
                // Compute the vector between the 2 fingers.
                // If it is the first time, then last = current.
                Vector2D current = touchManager.getVector(0, 1);
                Vector2D previous = touchManager.getPreviousVector(0, 1);
                float currentDistance = current.getLength();
                float previousDistance = previous.getLength();
                
                // Scale
                if (previousDistance != 0) {
                    this.scale *= currentDistance / previousDistance;
                }
                
                // Rotate
                this.angle -= Vector2D.getSignedAngleBetween(current, previous);
            }
        }
        
        switch (event.getAction())
        {  
            case MotionEvent.ACTION_DOWN:    // if you press the device

            	
            	break;
            	
        	case MotionEvent.ACTION_MOVE:
        	if (found > -1) {
	        	  	ScreenObject so = screenObjectArr.get(found);
	        	  	Vector2D newPos = so.getPosition().add(delta);
		        	so.setPosition(newPos);
		        	 so.setAngle(angle);
		             so.setScale(scale);
		             // Rotates about the image centre in image space, then scales about the
		             // origin, then moves to the position, so the position is where the image's
		             // top-left corner lands.
		             transform = new Matrix();
		             transform.reset();
		             // Integer division before the float cast: a 201 px wide image turns about x =
		             // 100.
		             float centerX = so.getImage().getWidth() / 2;
		             float centerY = so.getImage().getHeight() / 2;
		             transform.postRotate(getDegreesFromRadians(so.getAngle()), centerX, centerY);
		             transform.postScale(so.getScale(), so.getScale());
		             
		             transform.postTranslate(newPos.getX(), newPos.getY());
		             
		             so.setTransform(transform);
        	  	}
                 break;
               
        	case MotionEvent.ACTION_UP:        // if you lift the finger from the device
        		break;
        }
        invalidate();
      } catch(Throwable t){}
 
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
	
	}
}
