/*
 * Shows a full-screen dialog where the user frames part of a picked image and confirms the crop. A
 * LaunchedEffect loads the image from the uri through ImageCropUtils into the bitmap state, and
 * the dialog shows a spinner, an error text or InteractiveCropCanvas depending on that state.
 * While the user pans and zooms, the canvas maps the visible frame back to bitmap pixels and
 * reports it upward, where it is stored in cropCalculation. Apply needs both bitmap and
 * cropCalculation to be set; it then sets isSaving, which disables every button, and passes the
 * bitmap and rectangle to CropConfirmation inside a coroutine. Rotating swaps in a new bitmap,
 * which resets the canvas's zoom and pan.
 */
package com.zallevan.fridgenotes.ui.components

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.RotateRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Full-screen crop dialog for a picked image. The family banner target uses a 16:7 rounded frame
 * and every other target a square frame drawn as a circle. The chosen region is handed to
 * CropConfirmation, which receives onCropConfirmed and onDismiss.
 */
@Composable
fun ImageCropDialog(
    uri: Uri,
    target: PhotoPickerTarget,
    onCropConfirmed: (ByteArray) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is captured here because the loading effect needs it both to load the image and
    // to resolve the error string.
    val context = LocalContext.current
    // This scope is tied to the composition, so the save launched from Apply runs in it rather
    // than in the click handler itself.
    val scope = rememberCoroutineScope()
    val appColors = MaterialTheme.appColors

    // Only the family banner target gets the wide rounded frame. Every other PhotoPickerTarget
    // value falls through to the circular square frame.
    val isBanner = target == PhotoPickerTarget.FAMILY_BANNER

    // The bitmap stays null until loading succeeds. It is replaced wholesale when the user
    // rotates, and that new instance keys the zoom and offset state in the canvas.
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    // While isSaving is true, the close, cancel, rotate and apply buttons are all disabled, back
    // press is ignored and dismiss requests do nothing.
    var isSaving by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // This stays null until the canvas's first LaunchedEffect reports a rectangle, so Apply does
    // nothing before the canvas has composed once.
    var cropCalculation by remember { mutableStateOf<CropCalculation?>(null) }

    // Decode bitmap asynchronously using ImageCropUtils
    LaunchedEffect(uri) {
        // The effect is keyed on uri, so a new uri reruns it, and the spinner shows again while
        // that image loads.
        isLoading = true
        val loadedBitmap = ImageCropUtils.loadAndOrientBitmap(context, uri)
        // A null result from the loader is the only failure signal handled here. It turns into a
        // localized message instead of an empty canvas.
        if (loadedBitmap != null) {
            bitmap = loadedBitmap
            isLoading = false
        } else {
            errorMessage = context.getString(R.string.crop_error_load)
            isLoading = false
        }
    }

    // Clicks outside the dialog are disabled, so a request to dismiss comes only from back press,
    // and back press is also turned off while saving.
    Dialog(
        onDismissRequest = {
            if (!isSaving) {
                // The bitmap is recycled before onDismiss runs, so a caller must not expect to
                // reuse it after cancelling.
                bitmap?.recycle()
                onDismiss()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = !isSaving,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        )
    ) {
        // Enforce immersive edge-to-edge window style while dialog is open
        val view = LocalView.current
        // SideEffect runs after every successful recomposition, so the transparent, edge-to-edge
        // bar settings are applied again each time rather than only once.
        SideEffect {
            // A dialog's content view sits under a parent that implements DialogWindowProvider. If
            // that cast fails, no window styling is applied.
            val window = (view.parent as? DialogWindowProvider)?.window
            if (window != null) {
                window.statusBarColor = Color.Transparent.toArgb()
                window.navigationBarColor = Color.Transparent.toArgb()
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val controller = WindowCompat.getInsetsController(window, window.decorView)
                // Light bar appearance is turned off so the system icons are drawn light against
                // the black backdrop.
                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = false
            }
        }

        // The outer modifier is applied to this root box, so the caller's modifier sizes and
        // decorates the whole dialog surface.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color(0xFF000000))
        ) {
            // Main content
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The branches are checked in order: loading first, then error, then the canvas.
                // If none of them has a bitmap to show, the area stays empty.
                if (isLoading) {
                    CircularProgressIndicator(color = appColors.sage)
                } else if (errorMessage != null) {
                    Text(
                        text = errorMessage ?: "",
                        modifier = Modifier.padding(24.dp),
                        color = appColors.berry,
                        textAlign = TextAlign.Center
                    )
                } else {
                    // Each crop rectangle the canvas reports overwrites the previous one, so Apply
                    // always uses the rectangle for the current pan, zoom and bitmap.
                    bitmap?.let { loaded ->
                        InteractiveCropCanvas(
                            bitmap = loaded,
                            isBanner = isBanner,
                            modifier = Modifier.fillMaxSize(),
                            onCropCalculationChanged = { cropCalculation = it }
                        )
                    }
                }
            }

            // Top Row: Close Button
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                // This circular close button dismisses the same way as the text cancel button and
                // the dialog's own dismiss request.
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(Color(0x66000000))
                        .border(1.dp, Color(0x33FFFFFF), CircleShape)
                        .bouncyClickable(enabled = !isSaving) {
                            bitmap?.recycle()
                            onDismiss()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.crop_cancel),
                        modifier = Modifier.size(22.dp),
                        tint = Color.White
                    )
                }
            }

            // Bottom actions
            if (bitmap != null && !isLoading && errorMessage == null) {
                // The bottom bar exists only after a successful load. Its gradient darkens toward
                // the bottom so the white controls stay readable over the image.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color(0x99000000),
                                    Color(0xEE000000)
                                )
                            )
                        )
                        .navigationBarsPadding()
                        .padding(horizontal = 24.dp, vertical = 20.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Cancel Text Button
                        Text(
                            text = stringResource(R.string.crop_cancel),
                            modifier = Modifier
                                .bouncyClickable(enabled = !isSaving) {
                                    // The cancel path recycles the bitmap first and then calls
                                    // onDismiss, in the same order as the other dismiss paths.
                                    bitmap?.recycle()
                                    onDismiss()
                                }
                                .padding(8.dp),
                            color = Color.White.copy(alpha = 0.9f),
                            style = MaterialTheme.typography.bodyLarge.copy(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )

                        // Rounded Rotate Icon Button
                        Box(
                            modifier = Modifier
                                .size(46.dp)
                                .clip(CircleShape)
                                .background(Color(0x33FFFFFF))
                                .border(1.dp, Color(0x33FFFFFF), CircleShape)
                                .bouncyClickable(enabled = !isSaving) {
                                    // Rotation assigns a new bitmap instance. The canvas state
                                    // keyed on the bitmap therefore restarts at zoom 1 with no
                                    // offset, and the crop rectangle is worked out again for the
                                    // new size.
                                    bitmap?.let { current ->
                                        bitmap = ImageCropUtils.rotateBitmap90(current)
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.RotateRight,
                                contentDescription = stringResource(R.string.crop_rotate),
                                modifier = Modifier.size(22.dp),
                                tint = Color.White
                            )
                        }

                        // Apply Button
                        Box(
                            modifier = Modifier
                                .height(46.dp)
                                .shadow(6.dp, CircleShape)
                                .clip(CircleShape)
                                .background(appColors.sage)
                                .bouncyClickable(enabled = !isSaving) {
                                    // Both guards return silently. A tap that comes before loading
                                    // finishes or before the first crop rectangle is reported is
                                    // simply ignored.
                                    val loaded = bitmap ?: return@bouncyClickable
                                    val calc = cropCalculation ?: return@bouncyClickable
                                    // isSaving is set before the coroutine starts, so the buttons
                                    // are already disabled by the time the save work begins.
                                    isSaving = true
                                    scope.launch {
                                        // A CropConfirmation is built from the current bitmap, the
                                        // crop rectangle and both callbacks, then invoked right
                                        // away inside the coroutine.
                                        CropConfirmation(isBanner, loaded, calc, onCropConfirmed, onDismiss)()
                                    }
                                }
                                .padding(horizontal = 22.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // While saving, the button's label is swapped for a small spinner so
                            // the button keeps its place in the row.
                            if (isSaving) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = appColors.paper,
                                    strokeWidth = 2.dp
                                )
                            } else {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Check,
                                        contentDescription = null,
                                        modifier = Modifier.size(18.dp),
                                        tint = appColors.paper
                                    )
                                    Text(
                                        text = stringResource(R.string.crop_apply),
                                        color = appColors.paper,
                                        style = MaterialTheme.typography.bodyMedium.copy(
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the bitmap behind a fixed, centered frame and dims everything outside it. It also turns
 * the current pan and zoom into a crop rectangle in bitmap pixels, reported through
 * onCropCalculationChanged. Zoom and offset are kept per bitmap instance and are changed only by
 * cropPointerHandler.
 */
@Composable
private fun InteractiveCropCanvas(
    bitmap: Bitmap,
    isBanner: Boolean,
    onCropCalculationChanged: (CropCalculation) -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // Zoom is a multiplier on top of fitScale, so a value of 1 means the image just covers the
    // frame.
    var zoom by remember(bitmap) { mutableFloatStateOf(1f) }
    var offset by remember(bitmap) { mutableStateOf(Offset.Zero) }

    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // These are the container's pixel bounds. Every frame and image position below is centered
        // within them.
        val maxWidthPx = constraints.maxWidth.toFloat()
        val maxHeightPx = constraints.maxHeight.toFloat()

        // Calculate crop frame dimensions
        val cropWidthPx: Float
        val cropHeightPx: Float
        if (isBanner) {
            // Example: a 1080 px wide container at density 2.75 gives a width of min(1045, 1015.2)
            // = 1015.2 and a height of 444.15, which fits under 70% of a 2340 px height.
            val maxHeight = maxHeightPx * 0.7f
            val widthCaptured = min(380f * density.density, maxWidthPx * 0.94f)
            val heightCaptured = widthCaptured * (7f / 16f)

            if (heightCaptured <= maxHeight) {
                cropWidthPx = widthCaptured
                cropHeightPx = heightCaptured
            } else {
                // If the container is too short, the height is capped at 70% of it instead. For
                // example, a 500 px tall container gives a height of 350 and a width of 800, which
                // keeps the 16:7 ratio.
                cropHeightPx = maxHeight
                cropWidthPx = cropHeightPx * (16f / 7f)
            }
        } else {
            // The square frame is the smallest of 88% of the width, 65% of the height and 360 dp.
            // For example, a 1080x2340 px container at density 2.75 gives min(950.4, 1521, 990) =
            // 950.4 px.
            cropWidthPx = min(min(maxWidthPx * 0.88f, maxHeightPx * 0.65f), 360f * density.density)
            cropHeightPx = cropWidthPx
        }

        // Absolute coordinates of crop rect within the container
        val frameInputLeft = (maxWidthPx - cropWidthPx) / 2f
        // The frame is centered in the container, the same center the image is laid out around, so
        // a zero offset puts the image center in the frame center.
        val frameInputTop = (maxHeightPx - cropHeightPx) / 2f
        val frameInputRight = frameInputLeft + cropWidthPx
        val frameInputBottom = frameInputTop + cropHeightPx

        val bitmapW = bitmap.width.toFloat()
        val bitmapH = bitmap.height.toFloat()

        // Calculate interactive state values
        // Initial fit scale filling the container width and covering both width and height of the crop frame
        val fitScale = max(maxWidthPx / bitmapW, max(cropWidthPx / bitmapW, cropHeightPx / bitmapH))
        val totalScale = fitScale * zoom

        val scaledW = bitmapW * totalScale
        val scaledH = bitmapH * totalScale

        // This is how far the scaled image reaches past the frame on each side. In the example, a
        // scaled width of 1267.2 gives 158.4, while a scaled height of 950.4 gives 0, so that case
        // allows horizontal panning only.
        val halfExtraW = max(0f, (scaledW - cropWidthPx) / 2f)
        val halfExtraH = max(0f, (scaledH - cropHeightPx) / 2f)

        // Clamped user offset
        val clampedOffsetX = offset.x.coerceIn(-halfExtraW, halfExtraW)
        val clampedOffsetY = offset.y.coerceIn(-halfExtraH, halfExtraH)

        // Final screen space offset of top left corner of the drawn bitmap
        val rendererLeft = (maxWidthPx / 2f + clampedOffsetX) - (scaledW / 2f)
        val rendererTop = (maxHeightPx / 2f + clampedOffsetY) - (scaledH / 2f)

        // Calculate crop mapping in bitmap pixels for final save
        val pixelX = ((frameInputLeft - rendererLeft) / totalScale).roundToInt().coerceIn(0, max(0, bitmap.width - 1))
        val pixelY = ((frameInputTop - rendererTop) / totalScale).roundToInt().coerceIn(0, max(0, bitmap.height - 1))
        // The width and height are clamped so the rectangle stays inside the bitmap and is at
        // least one pixel. In the example, 950.4 / 0.3168 gives a 3000x3000 crop starting at (500,
        // 0).
        val pixelW = (cropWidthPx / totalScale).roundToInt().coerceIn(1, bitmap.width - pixelX)
        val pixelH = (cropHeightPx / totalScale).roundToInt().coerceIn(1, bitmap.height - pixelY)

        // The effect is keyed on the rounded pixel values, so the parent is told only when the
        // integer rectangle actually changes, not on every sub-pixel frame of a gesture.
        LaunchedEffect(pixelX, pixelY, pixelW, pixelH) {
            onCropCalculationChanged(CropCalculation(pixelX, pixelY, pixelW, pixelH))
        }

        // The ImageBitmap wrapper is remembered per bitmap, so it is rebuilt only when rotation or
        // loading supplies a new instance.
        val imageBitmap = remember(bitmap) { bitmap.asImageBitmap() }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(bitmap, isBanner) {
                    // The pointerInput block restarts only when the bitmap or the frame shape
                    // changes. The fitScale, frame size, zoom and offset it receives are the
                    // values at that moment, while updates flow back through the two setters.
                    cropPointerHandler(
                        fitScale = fitScale,
                        bitmap = bitmap,
                        cropWidthPx = cropWidthPx,
                        cropHeightPx = cropHeightPx,
                        zoom = zoom,
                        offset = offset,
                        onZoomChange = { zoom = it },
                        onOffsetChange = { offset = it }
                    )
                }
        ) {
            // The frame is drawn in four layers, in this order: the image, a dim layer outside the
            // frame, grid lines inside it, and the frame outline.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // 1. Draw the bitmap (fitted/zoomed internally)
                drawImage(
                    image = imageBitmap,
                    srcOffset = IntOffset.Zero,
                    srcSize = IntSize(bitmap.width, bitmap.height),
                    dstOffset = IntOffset(rendererLeft.roundToInt(), rendererTop.roundToInt()),
                    dstSize = IntSize((bitmapW * totalScale).roundToInt(), (bitmapH * totalScale).roundToInt())
                )

                // Transparent inner clipping path
                val clipPath = Path().apply {
                    // The same path drives both clip passes below, so the dimmed area and the grid
                    // always match the visible frame shape.
                    if (isBanner) {
                        addRoundRect(
                            roundRect = androidx.compose.ui.geometry.RoundRect(
                                rect = androidx.compose.ui.geometry.Rect(
                                    left = frameInputLeft,
                                    top = frameInputTop,
                                    right = frameInputRight,
                                    bottom = frameInputBottom
                                ),
                                cornerRadius = androidx.compose.ui.geometry.CornerRadius(18.dp.toPx(), 18.dp.toPx())
                            )
                        )
                    } else {
                        addOval(
                            oval = androidx.compose.ui.geometry.Rect(
                                left = frameInputLeft,
                                top = frameInputTop,
                                right = frameInputRight,
                                bottom = frameInputBottom
                            )
                        )
                    }
                }

                // Fill surround space with semi-transparent black (dim masking)
                withTransform({ clipPath(clipPath, ClipOp.Difference) }) {
                    // The Difference clip paints this dim layer only outside the path, which
                    // leaves the framed part of the image at full brightness.
                    drawRect(color = Color(0xD9000000))
                }

                // Draw rule-thirds lines inside frame
                withTransform({ clipPath(clipPath, ClipOp.Intersect) }) {
                    // The Intersect clip confines the thirds grid to the path, so with the
                    // circular frame the lines are trimmed to the circle.
                    val lineColor = Color.White.copy(alpha = 0.22f)
                    val lineWidth = 1.dp.toPx()

                    // Horizontal lines
                    val hThird = cropHeightPx / 3f
                    drawLine(lineColor, Offset(frameInputLeft, frameInputTop + hThird), Offset(frameInputRight, frameInputTop + hThird), strokeWidth = lineWidth)
                    drawLine(lineColor, Offset(frameInputLeft, frameInputTop + hThird * 2f), Offset(frameInputRight, frameInputTop + hThird * 2f), strokeWidth = lineWidth)

                    // Vertical lines
                    val vThird = cropWidthPx / 3f
                    drawLine(lineColor, Offset(frameInputLeft + vThird, frameInputTop), Offset(frameInputLeft + vThird, frameInputBottom), strokeWidth = lineWidth)
                    drawLine(lineColor, Offset(frameInputLeft + vThird * 2f, frameInputTop), Offset(frameInputLeft + vThird * 2f, frameInputBottom), strokeWidth = lineWidth)
                }

                // Draw crop border outline
                if (isBanner) {
                    // The outline repeats the 18 dp corner radius of the clip path, so the border
                    // lines up with the undimmed area.
                    drawRoundRect(
                        color = Color.White,
                        topLeft = Offset(frameInputLeft, frameInputTop),
                        size = Size(cropWidthPx, cropHeightPx),
                        cornerRadius = androidx.compose.ui.geometry.CornerRadius(18.dp.toPx()),
                        style = Stroke(width = 1.5.dp.toPx())
                    )
                } else {
                    // The canvas fills the same box as the container, so its center matches the
                    // frame center. Because that frame is square, half its width is the circle's
                    // radius.
                    drawCircle(
                        color = Color.White,
                        radius = cropWidthPx / 2f,
                        center = center,
                        style = Stroke(width = 1.5.dp.toPx())
                    )
                }
            }
        }
    }
}
