/*
 * Shows one image from a URL in a PhotoView under a header bar. ImageLauncher.start opens it with
 * a shared-element transition from the tapped ImageView and puts the URL and a title into the
 * intent. init then reads those extras, sets the header text and loads the image through
 * ImageLoader. getLayoutSource must run before init, because it creates the binding that init
 * uses.
 */
package com.dalrevo.base.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import app.base.BaseHeaderActivity
import app.base.BaseViewModel
import app.ui.glide.ImageLoader
import com.github.chrisbanes.photoview.PhotoView
import com.dalrevo.guard.R
import databinding.BaseActivityImageBinding

class CommonImageActivity : BaseHeaderActivity<BaseViewModel>() {

    companion object{
        const val defaultFlag = 0
    }

    object ImageLauncher {
        fun start(activity: FragmentActivity?, imageView: ImageView?, url: String?) {
            // The activity starts the intent and the image view is the shared element, so if
            // either is null nothing opens.
            if (activity == null || imageView == null) {
                return
            }
            // The target screen's image view needs this same transition name for the animation to
            // pair the two views.
            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "transitionImageView")
                .toBundle()
            val intent = Intent(activity, CommonImageActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", "告警")
            activity.startActivity(intent, bundle)
        }
    }

    private lateinit var binding: BaseActivityImageBinding
    private var url: String? = null

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.base_activity_image, null, false)
        val imageView = ViewBindings.findChildViewById<PhotoView>(view, R.id.imageView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.imageView))
            )
        val root = view as LinearLayout
        binding = BaseActivityImageBinding(root, imageView)
        return binding.root
    }

    override fun init(rootView: View) {
        url = intent?.getStringExtra("url")
        val title: String? = intent?.getStringExtra("title")
        // The launcher always sends a title, so on that path this title replaces the
        // getHeaderTitle default.
        if (title != null){
            titleText = title
            headerLayout?.setCenterText(title)
        }

        ImageLoader.load(
            binding.imageView.context,
            url,
            binding.imageView,
            false
        )
    }

    override fun getHeaderTitle(): Any = "查看图片"
}
