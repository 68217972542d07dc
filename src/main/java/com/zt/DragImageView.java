/*
 * Image view that fits its drawable centred in the view. The user can pan it with one finger,
 * pinch between minScale and maxScale, and double tap to zoom in or reset. Every change goes
 * through one Matrix, applied with ScaleType.MATRIX. resetMatrix stores the fitted size in
 * contentWidth and contentHeight, and currentScale is the zoom relative to that fitted size. After
 * each drag or zoom, clampTranslation uses both to keep the image inside, or flush against, the
 * view edges. touchState separates dragging from pinching.
 */
package com.zt;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class DragImageView extends ImageView {
	private Matrix matrix;//用matrix来把控display的位置及大小
	private ScaleGestureDetector scaleDetector;//监控缩放手势的对象
	private GestureDetector gestureDetector;//监控双击手势的对象
	/**
	 * Both limits are factors of the fitted size, not of the drawable's pixel size.
	 */
	private float maxScale=3f;//最大缩放3倍
	private float minScale=1f;//最小为正常大小
	private float[] matrixValues;//将matrix的值转为float来处理，0-8 指定了变换矩阵中的9个值
	private float contentWidth,contentHeight;//图片显示区域的宽高
	private PointF lastPoint;//用作上次触摸点的坐标
	private enum TouchState{INIT,DRAG,ZOOM};
	private TouchState touchState;
	private float currentScale;//当前缩放比例
	private int viewWidth, viewHeight;//ImageView自身的宽高
	public float getMaxScale() {
		return maxScale;
	}
	public float getMinScale() {
		return minScale;
	}
	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}
	/*
	 * ImageView 三个重载的构造方法
	 */
	public DragImageView(Context context, AttributeSet attrs, int style){
		super(context, attrs, style);
		setUp(context);
	}
	public DragImageView(Context context, AttributeSet attrs){
		super(context,attrs);
		setUp(context);
	}
	public DragImageView(Context context){
		super(context);
		setUp(context);
	}
	/*
	 * 初始化工作
	 */
	private void setUp(Context context){
		super.setClickable(false);
		matrix=new Matrix();
		matrixValues=new float[9];
		lastPoint=new PointF();
		currentScale=1f;
		touchState=TouchState.INIT;
		//为scaleDetector gestureDetector对象设置监听器
		scaleDetector=new ScaleGestureDetector(context, new ScaleListener());
		gestureDetector=new GestureDetector(context, new DoubleTapListener());
		// MATRIX scale type is what lets setImageMatrix control how the drawable is drawn.
		setScaleType(ScaleType.MATRIX);
	}
	/*
	 * 设置显示原图片
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every re-measure with a drawable refits the image and drops any current zoom or pan.
		viewWidth=MeasureSpec.getSize(widthMeasureSpec);
		viewHeight=MeasureSpec.getSize(heightMeasureSpec);
		//有图片时才重置显示
		if(hasDrawable())
			resetMatrix();
	}
	/*
	 * 获取导入图片初始的微缩比例
	 */
	private float getScaleForDrawable(){
		// For example, a 1080 by 1920 view and a 2000 by 1000 image give ratios 0.54 and 1.92. The
		// smaller value, 0.54, makes the whole image fit.
		float widthRatio=(float)viewWidth/getDrawable().getIntrinsicWidth();//获取原图的最初设定宽度和高度，来获取宽度的缩放比例
		float heightRatio=(float)viewHeight/getDrawable().getIntrinsicHeight();//与设定的宽、高度做比，如果比例大于1，表示原图的宽高度超过当前指定的宽高；如果比率小于1，表式原图小于设定的宽高
		return Math.min(widthRatio, heightRatio);//宽度与高度的缩放倍率哪个小用哪个
	}
	/*
	 * 判断是否存在图片
	 */
	private boolean hasDrawable() {
		// Zero intrinsic sizes are excluded because getScaleForDrawable divides by them.
		return getDrawable()!=null && getDrawable().getIntrinsicWidth()!=0 && getDrawable().getIntrinsicHeight()!=0;		
	}
	
	/**
	 * 对matrix置初值
	 */
	private void resetMatrix(){
		//当前缩放比例
		float scaledFactor=getScaleForDrawable();//变换矩阵中设置图片的缩放比例
		//变换中的 画布的X、Y轴进行缩放
		matrix.setScale(scaledFactor, scaledFactor);
		//图片上下、左右留白的大小
		float y=(viewHeight-scaledFactor*getDrawable().getIntrinsicHeight())/2;
		// Continuing the example, the image is drawn 1080 by 540, so x is 0 and y is 690.
		float x=(viewWidth-scaledFactor*getDrawable().getIntrinsicWidth())/2;
		//平移使图片居中
		matrix.postTranslate(x, y);
		//指定这个图片显示的区域的宽度高度
		contentWidth=viewWidth-2*x;
		// This fitted size, 1080 by 540 in the example, is later multiplied by currentScale to get
		// the displayed size.
		contentHeight=viewHeight-2*y;
		currentScale=1f;
		setImageMatrix(matrix);
	}
	
	/**
	 * 触摸事件监听的回调函数
	 */
	public boolean onTouchEvent(MotionEvent event) {
		//触摸时将events分别传递给两个监听类
		scaleDetector.onTouchEvent(event);
		// Both detectors see every event before the drag handling. A pinch can therefore switch
		// touchState to ZOOM and keep the move branch from panning.
		gestureDetector.onTouchEvent(event);
		//获取当前的触摸点 
		PointF currentPoint=new PointF(event.getX(),event.getY());
		// 判定触摸事件的绑定操作
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastPoint.set(currentPoint);
			touchState=TouchState.DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchState==TouchState.DRAG){
				dragImage(currentPoint);
				lastPoint.set(currentPoint);//记录本次触摸点的坐标
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP://多点触摸的点抬起去掉一个
			// After this, moves are ignored until the next ACTION_DOWN starts a new drag.
			touchState=TouchState.INIT;
			break;
		}
		//在matrix指定设置后，重新转换使ImageMatrix生效
		setImageMatrix(matrix);
		invalidate();
		// Consumes every event, so the view keeps receiving the whole gesture.
		return true;
	}
	/*
	 * 此方法表达两个意思：
	 * 1 将当前点坐标变换传递给变换矩阵
	 * 2 将这个变换过程结束后，对变换进行评估,此过程应该是基于当前的点变换后的坐标
	 */
	private void dragImage(PointF currentPoint) {
		// 将连续的差值传递给变换matrix,X方向变换
		float currentX=clampDelta(currentPoint.x-lastPoint.x, viewWidth, contentWidth*currentScale);//取两次点之间X差值
		//Y方向变换的差值
		float currentY=clampDelta(currentPoint.y-lastPoint.y, viewHeight, contentHeight*currentScale);
		//移动操作
		matrix.postTranslate(currentX, currentY);
		//对当前拖动结束之后的显示图片显示的可以合适的位置
		clampTranslation();
	}
	/*
	 * 图片尺寸不超过视图时，该方向上不允许移动
	 */
	private float clampDelta(float currentDelta, float viewSize, float contentSize) {
		// For example, an image displayed 540 tall in a 1920 tall view cannot move vertically, so
		// the delta becomes 0.
		return contentSize>viewSize?currentDelta:0;
	}
	private void clampTranslation(){
		//从变换matrix中就提取出当前变换的XY的偏移量,是一种累积性的偏移量
		matrix.getValues(matrixValues);
		
		//获取当前的X偏移量和Y的坐标
		float currentX=matrixValues[Matrix.MTRANS_X];
		float currentY=matrixValues[Matrix.MTRANS_Y];
		/*绝对距离，绝对值大于view的宽度，显示就不全，大于ImageGridView的时候，进行X的判断，
		 * 超过的是向正方向or负方向做切割*/
		float deltaX=clampOffset(currentX, viewWidth, contentWidth*currentScale);
		//获取视图的边界Y的差值
		float deltaY=clampOffset(currentY, viewHeight, contentHeight*currentScale);
		//再次递增变换
		matrix.postTranslate(deltaX, deltaY);
		
	}
	/*
	 * 计算使偏移量回到允许范围内所需的修正值
	 */
	private float clampOffset(float currentOffset, float viewSize, float contentSize) {
		float minOffset,maxOffset;
		// For example, content 2160 wide in a 1080 view allows offsets from -1080 to 0, so an
		// offset of 50 returns -50 and pulls the left edge back to the view edge. Content 540 tall
		// in a 1920 view allows offsets from 0 to 1380.
		if(contentSize<=viewSize){
			//图片不超过视图时，偏移量在0到两者差值之间
			minOffset=0;
			maxOffset=viewSize-contentSize;
		}else{
			//图片超过视图时，偏移量在两者差值到0之间
			minOffset=viewSize-contentSize;
			maxOffset=0;
		}
		if(currentOffset<minOffset)
			return minOffset-currentOffset;
		else if(currentOffset>maxOffset)
			return maxOffset-currentOffset;
		else
			return 0;
	}
	/*
	 * 判断图片是否已经放大
	 */
	private boolean isZoomed() {
		return currentScale!=1;
	}
	/*
	 * 判断图片的宽或高是否不超过视图的大小
	 */
	private boolean isSmallerThanView(){
		// True when either axis fits. Zooming then pivots on the view centre until both dimensions
		// exceed the view.
		return  contentWidth*currentScale<=viewWidth 
				|| contentHeight*currentScale<=viewHeight;		
	}
	/*
	 * 定义缩放手势实现类,ScaleGestureDetector,第一部分 两次指间中点的坐标，第二延展的放大程度
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			touchState=TouchState.ZOOM;
			return true;
		}
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			zoomAt(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
			return true;
		}
	}
	private void zoomAt(float currentX, float currentY, float currentFactor) {
		//将当前缩放比例保存，后面进行最大倍比的约束
		float currentScale=this.currentScale;
		//当前scale
		this.currentScale*=currentFactor;
		//最大放大倍率的比例
		if(this.currentScale>maxScale){
			// The factor is recomputed from the old scale so the matrix lands exactly on the
			// limit. For example, at 2.5 a factor of 1.5 would give 3.75; the scale is capped at 3
			// and the factor becomes 3 / 2.5 = 1.2.
			this.currentScale=maxScale;
			currentFactor=maxScale/currentScale;
		}else if(this.currentScale<minScale){
			this.currentScale=minScale;
			currentFactor=minScale/currentScale;
		}
		//图片未超出视图时以视图中心为缩放中心
		if(isSmallerThanView()){
			// isSmallerThanView already sees the updated scale here.
			matrix.postScale(currentFactor, currentFactor, viewWidth/2f, viewHeight/2f);
		}else{
			matrix.postScale(currentFactor, currentFactor, currentX, currentY);
		}
		clampTranslation();		
	}
	/*
	 * 定义双击缩放手势监听实现类
	 */
	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener{
		/**
		 * From scale 1 a double tap zooms by maxScale around the tap point; at any other scale it
		 * refits the image.
		 */
		public boolean onDoubleTap(MotionEvent event) {
			//取事件的以手指的点击中点为中心进行
			if(isZoomed()){
				//显示回复元素的扩大、缩小、平移刚好占满窗口
				resetMatrix();
				currentScale=1;
				touchState=TouchState.INIT;
			}else{
				zoomAt(event.getX(), event.getY(), maxScale);
			}
			return true;
		}
	}
}
