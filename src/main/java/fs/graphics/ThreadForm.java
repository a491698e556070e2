package fs.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;

import java.text.DecimalFormat;

/**
 * Render loop: updates and renders gamePanel at a fixed FRAME_PERIOD. When a frame runs late, it
 * makes extra updates without drawing.
 */
public class ThreadForm extends Thread {
	private final static String TAG = ThreadForm.class.getSimpleName();

	public int MAX_FRAME_SKIPS = 10;
	private SurfaceHolder surfaceHolder;
	private Form gamePanel; // Игровой вид

	public int MAX_FPS;
	public int FRAME_PERIOD;
	private static final int FPS_HISTORY_NR = 10;
	private double averageFps = 0.0d;
	private DecimalFormat df = new DecimalFormat("0.##"); 

	// Эти переменные используются для периодического отслеживания и хранения текущей и действительной информации об FPS
	private long framesSkippedPerStatCycle = 0;
	private int frameCountPerStatCycle = 0;
	private long statsCount = 0;
	private double[] fpsStore;
	private long LastStatsTime = 0;

	// Поток состояния целевого потока (не текущего)
	public enum RunState { Stop, Run, Pause }
	/**
	 * volatile, so state changes made from another thread are seen by the loop.
	 */
	public volatile RunState state;

	public void init(Form gamePanel, int aTargetFPS) {  
		this.surfaceHolder = gamePanel.getHolder();
		this.gamePanel = gamePanel;
		this.MAX_FPS = aTargetFPS;
		// Integer division: 30 fps gives a 33 ms period. A target of 0 throws ArithmeticException.
		this.FRAME_PERIOD = 1000/MAX_FPS;
		// state must become Run or Pause before the loop test, or run returns right after
		// initRender.
		this.state = RunState.Stop;
	}

	@Override
	public void run() {
		Canvas canvas=null; // Canvas по умолчанию null
		long beginTime; // время начала прорисовки и обновления Canvas
		long timeDiff; // сколько времени заняла прорисовка и обновление Canvas
		int sleepTime; // сколько времени спит поток
		boolean frameUnlock = true;
		int framesSkipped; // количество пропущенных кадров

		initTimingElements();
		canvas = this.surfaceHolder.lockCanvas();
        synchronized (surfaceHolder) {
		  this.gamePanel.initRender();
        }
		if (canvas!=null)
		  surfaceHolder.unlockCanvasAndPost(canvas);
		frameUnlock = true;
		LastStatsTime = System.currentTimeMillis();
		while (state!=RunState.Stop) {
			canvas=null;
			try {

				// Получить область рисования
				canvas = this.surfaceHolder.lockCanvas();
				// frameUnlock records whether this canvas was already posted, so catch and finally
				// never post it twice.
				frameUnlock = false;
				synchronized (surfaceHolder) {
					beginTime = System.currentTimeMillis();
					framesSkipped = 0; // сбросим счетчик кадров для каждой итерации

					// While paused, the loop redraws every 200 ms without calling update, so game
					// state stays frozen.
					if (state == RunState.Pause) {
						Paint paint = new Paint();
						paint.setColor(Color.YELLOW);
						paint.setTextSize(24);						
						while (state==RunState.Pause) {
							canvas.drawColor(Color.BLACK);
							this.gamePanel.renderBefore();								
							this.gamePanel.eye.canvasSet(canvas);							
							this.gamePanel.render();
							this.gamePanel.renderAfter();
							canvas.drawText("PAUSE", canvas.getWidth() / 2 - 50, canvas.getHeight() / 2 - 30, paint);
        					if (canvas!=null) {
         					   surfaceHolder.unlockCanvasAndPost(canvas);
          					   frameUnlock = true;
        					}
							try {Thread.sleep(200);} catch (InterruptedException ie) { }
							// Locks again only if still paused. Otherwise the last canvas is
							// already posted and frameUnlock is true.
							if (state==RunState.Pause) {
								canvas = this.surfaceHolder.lockCanvas();
								frameUnlock = false;
							}
						} 
						continue;
					}
					
					this.gamePanel.update();

					this.gamePanel.renderBefore();
			
					this.gamePanel.eye.canvasSet(canvas);

					this.gamePanel.render();
					
					this.gamePanel.renderAfter();
					
					// рассчитаем, как долго мы спим, и подготовим данные для статистики
					timeDiff = System.currentTimeMillis() - beginTime; 
					// For example, a 33 ms period and 10 ms of work give 23 ms of sleep.
					sleepTime = (int) (FRAME_PERIOD - timeDiff);

					if (sleepTime > 0) {
						// спим
						try {Thread.sleep(sleepTime);} catch (InterruptedException ie) { }
					}

					// если sleepTime < 0, то задержке не захлестнула частоту и обновления
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// на этот раз не выполнить рисование, но надо выполнить обновление игры
						// этот поток обновляет состояние игры на фиксированной скорости
						this.gamePanel.update(); 
						// добавляем к sleepTime 1 период обновления, и пытаемся догнать
						sleepTime += FRAME_PERIOD;
						framesSkipped++;
					}

					// для статистики
					framesSkippedPerStatCycle += framesSkipped;
				}
			} catch (Exception e) {
				Log.e(TAG, "frame failed", e);
				// Posts the canvas even on failure, so the surface is not left locked.
				if (canvas!=null&&!frameUnlock) {
				  surfaceHolder.unlockCanvasAndPost(canvas);
				  frameUnlock = true;
				}
			}
			finally{
				if (canvas!=null&&!frameUnlock) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				    frameUnlock = true;
				}
			}
		}
	}

	private void storeStats() {
		frameCountPerStatCycle++;

		if (frameCountPerStatCycle >= 100) {
			long timeDiff = System.currentTimeMillis() - LastStatsTime;
			LastStatsTime = System.currentTimeMillis();
			double actualFps = frameCountPerStatCycle * 1000.0 / timeDiff;

			// Ring buffer holding the last FPS_HISTORY_NR samples.
			fpsStore[(int) statsCount % FPS_HISTORY_NR] = actualFps;
			statsCount++;

			double totalFps = 0;
			for (int i = 0; i < FPS_HISTORY_NR; i++) {
				totalFps += fpsStore[i];
			}

			// Until the buffer fills, divides by the sample count so empty zero slots don't lower
			// the average.
			if (statsCount < FPS_HISTORY_NR) {
				averageFps = totalFps / statsCount;
			} else {
				averageFps = totalFps / FPS_HISTORY_NR;
			}
			double fskp = framesSkippedPerStatCycle*1000.0/timeDiff;
			this.gamePanel.setAvgFps("FPS: " + df.format(averageFps)
					+ " SKP: " + df.format(fskp));
			frameCountPerStatCycle = 0;
			framesSkippedPerStatCycle = 0;
		}
	}

	private void initTimingElements() {
		fpsStore = new double[FPS_HISTORY_NR];
		for (int i = 0; i < FPS_HISTORY_NR; i++) {
			fpsStore[i] = 0.0;
		}
	}
}
