package com.fl2140815.photocrystal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws in layers: fillImage, then objects of type 3 or 9, then coverImage, then all other
 * objects. A touch picks the topmost object under the finger. One finger drags it, and two fingers
 * scale and rotate it.
 */
public class SandboxView extends View implements View.OnTouchListener {

	Bitmap photoImage;
	private ScreenObject[] screenObject;
	Bitmap  sticker1;
	float x;
	float y;
	private Matrix  transform = new Matrix();
	private Vector2D position = new Vector2D();
	//  Transform
	private float scale = 1.0f;
	private float angle = 0.0f;
	private TouchManager touchManager = new TouchManager(2);
	private boolean isInitialized = false;
	private Vector2D v0 = null;
	private Vector2D v1 = null;
	
	private Vector2D v0_prev = null;
	private Vector2D v1_prev = null;
	private Vector2D  delta = null;
	private int found=-1;
	private int delMode=-1;
	private int lastRefresh=-1;
	Context context;
	int screenWidth;
	int screenHeight;
	Bitmap fillImage,coverImage;
    private ArrayList<ScreenObject> screenObjectArr;
    
    int coverImageID;
    int fillImageID;
    int patternImageID;
	
    public SandboxView(Context context,int screenWidth,int screenHeight) {
    	super(context);
    	
	    this.context=context;
	    this.screenWidth=screenWidth;
	    this.screenHeight=screenHeight;

		  BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		  bfOptions.inDither=false;                     //Disable Dithering mode
		  bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		  bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future

          fillImage = BitmapFactory.decodeResource(getResources(), R.drawable.back_set0_000, bfOptions);
          // Fill and cover are scaled to a screenWidth by screenWidth square so both layers line
          // up when drawn at 0,0.
          fillImage = Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
  	      coverImage = BitmapFactory.decodeResource(getResources(), R.drawable.front_set0_000, bfOptions);
          coverImage = Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
    	    
		  delMode=-1;
    		screenObjectArr= new ArrayList<ScreenObject>();   	
		   width=256;
		   height=256;
		   found=-1;
           setOnTouchListener(this);
	}
    private Bitmap bitmap;
    public SandboxView(Context context,Bitmap bitmap) {
    	this(context, bitmap.getWidth(), bitmap.getHeight());
		  this.bitmap = bitmap;
		  width= bitmap.getWidth();
		  height= bitmap.getHeight();
          setOnTouchListener(this);
	}
    
    public void setDelMode(int onOff) {
    	delMode=onOff;
    }
    
    /**
     * Each bitmap is recycled before the list is cleared, and the view redraws only after that, so
     * recycled bitmaps are never drawn.
     */
    public void removeAllObjects() {
     if (screenObjectArr.size() > 0) {
        {
           for (int i = 0; i < (screenObjectArr.size() ); i++) {
        	   ScreenObject so = screenObjectArr.get(i);
         		so.getImage().recycle();
         		so.setImage(null);
           }     
         	screenObjectArr.removeAll(screenObjectArr);
           invalidate();
        } 
   }
    }

    /**
     * The bitmap from patternID is tiled over a square the size of the scaled maskID bitmap. The
     * maskID bitmap then only supplies alpha, so the result shows the pattern wherever the maskID
     * bitmap is opaque.
     */
    private Bitmap maskingImage(int maskID, int patternID) {  	
       	BitmapFactory.Options bfOptions=new BitmapFactory.Options();
       	bfOptions.inDither=false;                     //Disable Dithering mode
       	bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
       	bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
	     
    	Bitmap mask=BitmapFactory.decodeResource(getResources(),maskID,bfOptions);
        mask=Bitmap.createScaledBitmap(mask, screenWidth, screenWidth,false);
    	Bitmap result=Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),Bitmap.Config.ARGB_8888);
    	Canvas mCanvas=new Canvas(result);
    	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    	// DST_IN keeps what is already on the canvas, scaled by the alpha of what is drawn next.
    	// The pattern must therefore be drawn before the mask.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    	Bitmap fillBMP=BitmapFactory.decodeResource(getContext().getResources(),
    	    patternID);                    
    	fillBMP=Bitmap.createScaledBitmap(fillBMP,
	   	   		     fillBMP.getWidth(), fillBMP.getHeight(),false);

       	// REPEAT in both directions lets a pattern smaller than the square cover all of it.
       	BitmapShader fillBMPshader = new BitmapShader(fillBMP,Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
       	Paint fillPaint=new Paint();
       	fillPaint.setStyle(Paint.Style.FILL);
       	fillPaint.setShader(fillBMPshader);
   
      	mCanvas.drawRect(0,0, mask.getWidth(), mask.getHeight(), fillPaint);        	 	

   		System.out.println(mask.getWidth());
    			mCanvas.drawBitmap(mask,0, 0, paint);
    			paint.setXfermode(null);
    			// Both sources can be recycled here because result holds its own pixels.
    			mask.recycle();
    			fillBMP.recycle();
    			return result;  

    }
  
    public void changeCoverFrame(int coverID,int fillID) {
 	    BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inDither=false;                     //Disable Dithering mode
        bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future

        coverImageID = coverID;
        fillImageID  = fillID;
        
        if (this.coverImage != null) {
        	this.coverImage.recycle();
        	this.coverImage = null;
        }
        if (this.fillImage != null) {
        	this.fillImage.recycle();
		    this.fillImage = null;
        }
        this.coverImage = BitmapFactory.decodeResource(getResources(), coverImageID, bfOptions);
        this.coverImage = Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
        // The pattern comes from patternImageID, which changeStyle sets; before any changeStyle
        // call it is 0.
        fillImage = maskingImage(fillImageID,patternImageID);
        this.fillImage = Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
        invalidate();
    }

    /**
     * Names whose second underscore-separated part is 200 or 220 are stretched to the square. Any
     * other name is tiled at its own size. For example, "back_200" gives nameParts[1] = "200". A name
     * with no underscore throws here.
     */
    public void changeBackground(String iname) {
		int backgroundID = this.getResources().getIdentifier("drawable/" + iname, "drawable", context.getPackageName());
		String[] nameParts = iname.split("\\_");
		if (nameParts[1].equalsIgnoreCase("200")||nameParts[1].equalsIgnoreCase("220")) {
            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            bfOptions.inDither = false; // Disable Dithering mode
			bfOptions.inPurgeable = true; // Tell gc that whether it needs free
											// memory, the Bitmap can be cleared
			bfOptions.inInputShareable = true; // Which kind of reference will be
												// used to recover the Bitmap
												// data after being clear, when
												// it will be used in the future
			this.fillImage = BitmapFactory.decodeResource(getResources(), backgroundID, bfOptions);
			this.fillImage = Bitmap.createScaledBitmap(fillImage, screenWidth,
					screenWidth, false);
		} else {
			Bitmap result = Bitmap.createBitmap(screenWidth, screenWidth,Bitmap.Config.ARGB_8888);
    	    Canvas mCanvas=new Canvas(result);
    	
			Bitmap fillBMP = BitmapFactory.decodeResource(getContext()
					.getResources(), backgroundID);
			fillBMP = Bitmap.createScaledBitmap(fillBMP, fillBMP.getWidth(),
					fillBMP.getHeight(), false);

			BitmapShader fillBMPshader = new BitmapShader(fillBMP,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setShader(fillBMPshader);

			mCanvas.drawRect(0, 0, screenWidth, screenWidth, fillPaint);
			fillImage = result;
		}
		invalidate();
		
    }
    /**
     * Both layers are decoded directly from the given IDs, with no pattern masking.
     */
    public void changeFrame(int coverID,int fillID) {
    	   BitmapFactory.Options bfOptions=new BitmapFactory.Options();
           bfOptions.inDither=false;                     //Disable Dithering mode
           bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
           bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future

      
        coverImageID = coverID;
        fillImageID  = fillID;
          
		if (this.coverImage != null) {
        	this.coverImage.recycle();
        	this.coverImage = null;
        }
        if (this.fillImage != null) {
        	this.fillImage.recycle();
		    this.fillImage = null;
        }
        this.coverImage = BitmapFactory.decodeResource(getResources(), coverImageID, bfOptions);
        this.coverImage = Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);        
        this.fillImage = BitmapFactory.decodeResource(getResources(), fillImageID, bfOptions);
        this.fillImage = Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
       
        invalidate();
    }
	    
    /**
     * Requires coverImage and fillImage to be non-null, and coverImageID and fillImageID to be set
     * by an earlier changeFrame or changeCoverFrame.
     */
    public void changeStyle(int patternImageID) {
    	this.patternImageID = patternImageID;
  	    BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inDither=false;                     //Disable Dithering mode
        bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future

        coverImage.recycle();
        coverImage = null;
        fillImage.recycle();
        fillImage=null;
        coverImage = BitmapFactory.decodeResource(getResources(), coverImageID, bfOptions);
        coverImage = Bitmap.createScaledBitmap(coverImage, screenWidth, screenWidth, false);
        fillImage = maskingImage(fillImageID,patternImageID);
        fillImage = Bitmap.createScaledBitmap(fillImage, screenWidth, screenWidth, false);
        invalidate();
    }
    
    /**
     * The rect starts at the origin; the ScreenObject constructor re-centres it for types 3, 4, 5
     * and 9.
     */
    public void addSticker(int resID,int objectType) {
		  BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		  bfOptions.inDither=false;                     //Disable Dithering mode
		  bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		  bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
	    
	    this.bitmap = BitmapFactory.decodeResource(this.getResources(),resID,bfOptions);
	    Rect rect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());

        screenObjectArr.add(new ScreenObject(this.bitmap,rect,objectType,screenWidth));
        invalidate();
    }

    public void addScreenObject(Bitmap bitmap,int objectType) {
    	
    	Rect rect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
    	// At most one type 3 object is kept, always at index 0. An existing one is replaced;
    	// otherwise the new one is inserted before the others. It is then drawn first among the
    	// layers under the cover.
    	if (objectType == 3) {   //  Target image 
    		if (screenObjectArr.size() >0) {
    			ScreenObject so=screenObjectArr.get(0);
    			if (so.getObjectType() == 3) {
    				so.getImage().recycle();
    				so.setImage(null);
    				screenObjectArr.remove(0);
    			}
    			screenObjectArr.add(0,new ScreenObject(bitmap,rect,objectType,screenWidth));
    		}
    		else {
           	   screenObjectArr.add(new ScreenObject(bitmap,rect,objectType,screenWidth));
    		}
    	} else {
           screenObjectArr.add(new ScreenObject(bitmap,rect,objectType,screenWidth));
    	}
        invalidate();
    }
     
    public void addScreenTextObject(Bitmap bitmap,int objectType) {
    	
    	Rect rect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());

       screenObjectArr.add(new ScreenObject(bitmap,rect,objectType,screenWidth,1));

        invalidate();
    }


  	  private static float getDegreesFromRadians( float angle )
  	  {
  	    // Example: 3.14159 rad gives 180 degrees.
  	    return (float)( angle * 180.0d / Math.PI );
  	  }
  	
  	  protected void onDraw(Canvas canvas)
  	  {
  		super.onDraw(canvas);
  	    
  	    // The view size is only known once layout has run, so the centre is taken on the first
  	    // draw.
  	    if( !this.isInitialized ) {
  	        int w = this.getWidth();
  	        int h = this.getHeight();
  	        this.position.set( w/2, h/2 );
  	        
  	        this.isInitialized = true;
  	      }
  		  Paint paint=new Paint();
		  canvas.drawBitmap(fillImage,0,0,new Paint());
  	      
  	      // Objects of type 3 and 9 are drawn beneath the cover image
  	      if (screenObjectArr.size() >0) {
  	        for (int i=0;i< screenObjectArr.size();i++) {
     	 	   ScreenObject so = screenObjectArr.get(i);	
     	 	   if ((so.getObjectType()==3)||(so.getObjectType()==9)) {
     	 	      canvas.drawBitmap(so.getImage(), so.getTransform(), paint);
     	 	   }
  	        }
   	    }

  	      canvas.drawBitmap(coverImage,0,0,new Paint());
  	     	      
  	      // All other objects are drawn above the cover image
  	      if (screenObjectArr.size() >0) {
        	 for (int i=0;i< screenObjectArr.size();i++) {
 	 	         ScreenObject so = screenObjectArr.get(i);	
 	 	         if ((so.getObjectType()!=3)&&(so.getObjectType()!=9)) {        	  
 	 	        	 canvas.drawBitmap(so.getImage(), so.getTransform(), paint);  
     	 	   }
     	    }
  	      }
  	      
  	  // The touch markers need v0, v1 and both previous points. These are null outside a gesture,
  	  // and v1 is null with one finger. The catch ends marker drawing at the first missing point.
  	  if (lastRefresh != 1) {
  	   try {
		  paint.setColor(0xFF007F00);
  	      canvas.drawCircle(v0.getX(), v0.getY(), 64, paint);
  	      paint.setColor(0xFF7F0000);
  	      canvas.drawCircle(v1.getX(), v1.getY(), 64, paint);
                
		  paint.setColor(0xFFFF0000);
  	      canvas.drawLine(v0_prev.getX(),v0_prev.getY(),v1_prev.getX(), v1_prev.getY(), paint);		  

		  paint.setColor(0xFF00FF00);
  	      canvas.drawLine(v0.getX(),v0.getY(),v1.getX(), v1.getY(), paint);
   	    
  	   } catch (NullPointerException npe) {
  		   
  	   }
  	  }
  	}

    private int width;
    private int height;
 	  @Override
  	  public boolean onTouch(View v, MotionEvent event)
  	  {    			
  	    // Cleared on every event so the markers only reflect pointers from this event.
  	    this.v0 = null;
  	    this.v1 = null;
  	    this.v0_prev = null;
  	    this.v1_prev = null;

  		int xPos = (int)event.getX();
  	    int yPos = (int)event.getY();
  	    switch (event.getAction())
  	    {
  	    case MotionEvent.ACTION_DOWN :
    	  found=-1;
       	  if (screenObjectArr.size() >0) {
       		  // Searching from the end finds the object drawn last, which is on top. angle and
       		  // scale are loaded from every object checked, so after the loop they hold the hit
       		  // object's values, or index 0's if nothing was hit.
       		  for (int i=screenObjectArr.size()-1; i>=0;i--) {
   	   	         	ScreenObject so = screenObjectArr.get(i);
   	   	        	 Rect place=so.getRect();
   	   	        	angle=so.getAngle();
	   	   	        scale=so.getScale();
	   	   	        if (place.contains(xPos, yPos)) {
	   	   	         	found = i;
	   	   	     	    // In delete mode the hit object is removed and found is reset, so the
	   	   	     	    // following moves drag nothing.
	   	   	     	    if (delMode==1) {
	   	   	     	   		so.getImage().recycle();
	   	   	     	   		so.setImage(null);
	   	   	     	   		screenObjectArr.remove(i);
	   	   	     	   		found = -1;
	   	   	     	    }
	   	   	            break;
	   	   	         }
		          }
       	  }
  	      break;
  	    case MotionEvent.ACTION_UP : 
      	  found=-1;
  	     break; 
  	     
    		case MotionEvent.ACTION_MOVE:
    		default : 
  	    }
  	    
  	    try {
  	        touchManager.update( event );
  	         
  	        // With one finger, delta is that finger's movement. With two, delta is zero and only
  	        // scale and angle change. For example, fingers moving from 100 px to 150 px apart
  	        // multiply scale by 1.5.
  	        if( touchManager.getPressCount() == 1 ) {
  	          
  	          this.v0 = touchManager.getPoint( 0 );
  	          this.v0_prev = touchManager.getPreviousPoint( 0 );     
  	          this.position.add( touchManager.moveDelta( 0 ) );
  	          delta = touchManager.moveDelta( 0 );
  	        } else {
  	        	delta = new Vector2D(0,0);
  	        	 
	  	        if( this.touchManager.getPressCount() == 2 ) {
	  	                this.v0 = touchManager.getPoint( 0 );
	  	                this.v0_prev = touchManager.getPreviousPoint( 0 );
	  	               this.v1 = touchManager.getPoint( 1 );
	  	               this.v1_prev = touchManager.getPreviousPoint( 1 );
	  	              
	  	              Vector2D v01=touchManager.getVector( 0, 1 );
	  	              Vector2D v01_prev=touchManager.getPreviousVector( 0, 1 );
	  	              
		  	         
	  	              float currentLength = v01.getLength();
	  	              float previousLength = v01_prev.getLength();
	  	              // The previous length is 0 when both fingers were on the same point;
	  	              // skipping the update avoids dividing by zero.
	  	              if( previousLength != 0 )
	  	                this.scale *= (currentLength/previousLength);
	  	              
	  	              this.angle -= Vector2D.getSignedAngleBetween( v01, v01_prev );
	  	                  
	  	            }
  	        }
  	        
  		    switch (event.getAction())
  		    {
        	  case MotionEvent.ACTION_MOVE:
        		        		if (found>-1) {
        		        			ScreenObject so = screenObjectArr.get(found);
        		        			
         		   				Vector2D pos=so.getPosition();
         		   				Vector2D newPos=pos.add(delta);
        		   				so.setPosition(newPos);
        		   				// setScale clamps to 0.25–3.0, and the next ACTION_DOWN reloads
        		   				// that clamped value into scale.
        		   				so.setAngle(angle);
        		   				so.setScale(scale);

        		   				// The matrix is rebuilt from scratch in this order: rotate about
        		   				// the image centre in bitmap pixels, then scale about the origin,
        		   				// then move to the position.
        		   				transform = new Matrix();
        		   			    transform.reset();
        			   	  	    // Integer division happens before the float conversion: a
        			   	  	    // 201-px-wide image gives px = 100.
        			   	  	    float px=so.getImage().getWidth()/2;
        			   	  	    float py=so.getImage().getHeight()/2;
        			   	  	  transform.postRotate(getDegreesFromRadians(so.getAngle()),px,py);
        			   	  	    transform.postScale( so.getScale(),so.getScale() );
        			   	  	    transform.postTranslate( newPos.getX(), newPos.getY() );
        			   	  	    so.setTransform(transform);
        		             }
         		             break;
        		        	 
            	   default :
  		     }
  		    
  		    this.invalidate();
        	           	    
  	    } catch( Throwable t ) {}
  	    
  	    // Returning true keeps MOVE and UP events coming for the rest of the gesture.
  	    return true;
  	  }

}
