/*
 * Groups ImageItem entries under a bucket name; count starts at 0 and nothing ties it to
 * imageList's size.
 */
package ce.salesmanage.bean;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
