/*
 * Presents the subscription offer and starts its purchase through RevenueCat. Each onStart paints
 * the background with the app's background colour, strips font padding from the screen's texts,
 * fetches the current offering to write the annual package's price into the buy button, and
 * attaches the click handler that buys that same package. While the screen is started, the bottom
 * navigation bar and the floating menu button are hidden, and onStop shows both again. Every
 * helper reads views through binding, so they can only run after onCreateView has set it.
 */
package fr.gardeto.student_timetable.ui.tabs.settings.shop

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.BillingFeature
import com.revenuecat.purchases.models.StoreTransaction
import es.dmoral.toasty.Toasty
import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentShopBinding
import fr.gardeto.student_timetable.datas.UIManager

class ShopFragment : Fragment() {
    private var _binding: FragmentShopBinding? = null
    /**
     * Non-null view accessor; it throws if read before onCreateView assigns _binding, which is why
     * all view work starts in onStart.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        initBackground()
        setFontAndColor()
        setupAction()
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        val fav = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        fav.hide()

        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Hiding is repeated after the next layout pass, so a bar or button the activity shows
        // again in the meantime is hidden too; hideMenuFav is called only when the button is
        // visible or animating in.
        binding.shopTitleTv.post{
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility =View.GONE
            if (fav.isOrWillBeShown) {
                (activity as MainActivity).hideMenuFav()
                fav.hide()
            }

        }
    }

    override fun onStop() {
        super.onStop()
        // Both are shown again unconditionally when leaving, undoing what onStart hid, whatever
        // state they were in before this screen opened.
        requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).show()
        requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.VISIBLE
    }
    fun initBackground() {
        val colorBack = UIManager.backgroundColor(requireContext())
       // Wrapping the colour in a ColorDrawable lets Glide load it into the background image view
       // like any other drawable.
       Glide.with(this).load(ColorDrawable(colorBack)).into(binding.shopBackground)
    }

    fun setFontAndColor() {
        binding.shopTitleTv.includeFontPadding = false
        binding.shopSubtitleTv.includeFontPadding = false
        binding.shopText1Tv.includeFontPadding = false
        binding.shopText2Tv.includeFontPadding = false
        binding.shopText3Tv.includeFontPadding = false
        binding.shopText4Tv.includeFontPadding = false
        binding.shopText5Tv.includeFontPadding = false
        binding.shopText6Tv.includeFontPadding = false
        binding.shopText7Tv.includeFontPadding = false
        binding.buyBtn.includeFontPadding = false
        binding.cancelableText.includeFontPadding = false
        binding.privacyText.includeFontPadding = false
        binding.termUseText.includeFontPadding = false
    }


    fun setupAction() {
        // Offerings load asynchronously, and a failure is only printed. On success, a null current
        // offering or one without an annual package leaves the button text unchanged. Otherwise
        // the first annual package's formatted price fills the trial string resource, so a price
        // formatted as 9.99 is shown inside that sentence.
        Purchases.sharedInstance.getOfferingsWith(onError = {
            print("Error"+it.message)
        }, onSuccess = {offerings->
            val pack = offerings.current?.availablePackages
            pack?.let {
                // Only the first annual package is shown
                for (p in pack) {
                    if (p.packageType == PackageType.ANNUAL) {
                        binding.buyBtn.text = String.format(
                            requireContext().getString(R.string._7_day_free_trial_then_year),
                            p.product.price.formatted
                        )
                        break
                    }
                }
            }

            }
            )
        binding.buyBtn.setOnClickListener {
            // Each tap fetches the offerings again rather than keeping the package found at start,
            // then buys the first annual package; if there is no current offering or no annual
            // package, the tap does nothing.
            Purchases.canMakePayments(requireContext(), mutableListOf(BillingFeature.SUBSCRIPTIONS)) { canMakePayments->
                Purchases.sharedInstance.getOfferingsWith(onError = {

                }, onSuccess = {offerings->
                    val pack = offerings.current?.availablePackages
                    pack?.let {
                        // Only the first annual package is purchased
                        for (p in pack) {
                            if (p.packageType == PackageType.ANNUAL) {
                                // The purchase flow needs the activity. Completion shows a success
                                // toast, and any error, including a user cancellation, shows the
                                // error's message.
                                Purchases.sharedInstance.purchasePackage(requireActivity(), p, object: PurchaseCallback{
                                    override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
                                        Toasty.success(requireContext(),"Congratulations").show()
                                    }

                                    override fun onError(
                                        error: PurchasesError,
                                        userCancelled: Boolean
                                    ) {
                                        Toasty.error(requireContext(),error.message ).show()
                                    }

                                })
                                break
                            }
                        }
                    }

                }
                )            }
        }
    }
}
